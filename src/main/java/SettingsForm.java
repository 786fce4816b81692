/*
 * Lets the user pick a country from an exclusive list built from the /ops resource, turns the
 * choice into a short locale code on the application, and saves that code in a record store. The
 * constructor appends one entry for each country label found in the resource and records the
 * position each append returns, then preselects the entry matching the current app.locale. On
 * save, the selected position is compared with those recorded positions in a fixed order to
 * produce the new code. The code is written to the store, the application's settings are
 * refreshed, and whatever screen the public returnScreen field holds at that moment is shown.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

/**
 * The class is package-private, so only code in the same package can construct it. The public app
 * and returnScreen fields let other screens reach its application and choose where saving leads.
 */
final class SettingsForm 
        extends Form 
        implements CommandListener
{

    // Приложение.
    public Main app;

    // Экран, на который должны вернуться.
    public Displayable returnScreen;

    // Коммандный интерфейс.
    private Command saveCommand;

    // Поле со списком стран.
    private ChoiceGroup countryGroup;

    // Индекс выбранной страны.
    private int selectedIndex;

    // Индекс России.
    private int russiaIndex;

    // Индекс Украины.
    private int ukraineIndex;

    // Индекс Казахстана.
    private int kazakhstanIndex;

    // Индекс Азербайджана.
    private int azerbaijanIndex;

    // Индекс Армении.
    private int armeniaIndex;

    // Индекс Беларуси.
    private int belarusIndex;

    // Индекс Грузии.
    private int georgiaIndex;

    // Индекс Киргизии.
    private int kyrgyzstanIndex;

    // Индекс Таджикистана.
    private int tajikistanIndex;

    // Индекс Эстонии.
    private int estoniaIndex;

    // Индекс Литвы.
    private int lithuaniaIndex;

    // Индекс Латвии.
    private int latviaIndex;

    // Индекс Израиля.
    private int israelIndex;


    /**
     * Конструктор формы.
     * @param midlet Приложение.
     */
    SettingsForm(Main midlet) {

        // Вызываем конструктор вышестоящей формы.
        super("Настройки");

        // Ссылаемся на приложение.
        this.app = midlet;

        // Создаем поле со списком стран.
        countryGroup = new ChoiceGroup("Ваша страна:", ChoiceGroup.EXCLUSIVE);

        // Добавляем страны в перечисление, если страна присутствует в файле.
        String ops = app.readResource("/ops");

        // Each test looks for the country name followed by a colon anywhere in the resource text.
        // The list order therefore follows this code, not the resource, and a country whose label
        // is absent is not offered. ChoiceGroup.append returns the new element's index: if only
        // the Russia and Kazakhstan labels are present, russiaIndex becomes 0 and kazakhstanIndex
        // becomes 1.
        if (ops.indexOf("Россия:") >= 0) {
            this.russiaIndex = countryGroup.append("Россия", null);
        }

        if (ops.indexOf("Украина:") >= 0) {
            this.ukraineIndex = countryGroup.append("Украина", null);
        }

        if (ops.indexOf("Казахстан:") >= 0) {
            this.kazakhstanIndex = countryGroup.append("Казахстан", null);
        }

        if (ops.indexOf("Азербайджан:") >= 0) {
            this.azerbaijanIndex = countryGroup.append("Азербайджан", null);
        }

        if (ops.indexOf("Армения:") >= 0) {
            this.armeniaIndex = countryGroup.append("Армения", null);
        }

        if (ops.indexOf("Беларусь:") >= 0) {
            this.belarusIndex = countryGroup.append("Беларусь", null);
        }

        if (ops.indexOf("Грузия:") >= 0) {
            this.georgiaIndex = countryGroup.append("Грузия", null);
        }

        if (ops.indexOf("Киргизия:") >= 0) {
            this.kyrgyzstanIndex = countryGroup.append("Киргизия", null);
        }

        if (ops.indexOf("Таджикистан:") >= 0) {
            this.tajikistanIndex = countryGroup.append("Таджикистан", null);
        }

        if (ops.indexOf("Эстония:") >= 0) {
            this.estoniaIndex = countryGroup.append("Эстония", null);
        }

        if (ops.indexOf("Литва:") >= 0) {
            this.lithuaniaIndex = countryGroup.append("Литва", null);
        }

        if (ops.indexOf("Латвия:") >= 0) {
            this.latviaIndex = countryGroup.append("Латвия", null);
        }

        if (ops.indexOf("Израиль:") >= 0) {
            this.israelIndex = countryGroup.append("Израиль", null);
        }

        // Получаем код страны.
        String locale = app.locale;

        // По умолчанию - Россия.
        int index = this.russiaIndex;

        // Определяем выбранную страну.
        if (locale.equals("ru")) {
            // Codes with no branch in this chain keep the default assigned just above,
            // russiaIndex, so a locale such as xx preselects the same position as ru.
            index = this.russiaIndex;
        } else
        if (locale.equals("ua")) {
            index = this.ukraineIndex;
        } else
        if (locale.equals("ua2")) {
            // The ua2 code, like lv1 and lv2 further down, selects position 0, the first entry
            // appended, rather than a recorded country index.
            index = 0;
        } else
        if (locale.equals("by")) {
            index = this.belarusIndex;
        } else
        if (locale.equals("ge")) {
            index = this.georgiaIndex;
        } else
        if (locale.equals("kz")) {
            index = this.kazakhstanIndex;
        } else
        if (locale.equals("kg")) {
            index = this.kyrgyzstanIndex;
        } else
        if (locale.equals("tj")) {
            index = this.tajikistanIndex;
        } else
        if (locale.equals("az")) {
            index = this.azerbaijanIndex;
        } else
        if (locale.equals("am")) {
            index = this.armeniaIndex;
        } else
        if (locale.equals("ee")) {
            index = this.estoniaIndex;
        } else
        if (locale.equals("lt")) {
            index = this.lithuaniaIndex;
        } else
        if (locale.equals("lv")) {
            index = this.latviaIndex;
        } else
        if (locale.equals("lv1")) {
            index = 0;
        } else
        if (locale.equals("lv2")) {
            index = 0;
        } else
        if (locale.equals("il")) {
            index = this.israelIndex;
        }

        // Запоминаем индекс выбранной страны.
        this.selectedIndex = index;

        // Устанавливаем выбранную стрну.
        countryGroup.setSelectedIndex(this.selectedIndex, true);

        // Добавляем в форму.
        append(countryGroup);

        // Создаем коммандный интерфейс.
        saveCommand = new Command("Сохранить", Command.OK, 1);

        // Добавляеем команды.
        addCommand(saveCommand);

        // Устанавливаем слушатель событий.
        setCommandListener(this);
    }


    /**
     * Обработчик событий.
     */
    public final void commandAction(Command c, Displayable d) {
        // Events from any other displayable are ignored, and on this form only the save command
        // triggers any work.
        if (d != this) {
            return;
        }
        
        if (c == saveCommand) {
            
            // Запоминаем индекс выбранной страны.
            this.selectedIndex = countryGroup.getSelectedIndex();
            
            // Запоминаем.
            if (this.selectedIndex == this.russiaIndex) {
                // The chain is checked from top to bottom and the first matching recorded position
                // wins. When two indices are equal, or an index equals 0, the earlier branch
                // decides the code: for example, position 0 yields ru when russiaIndex is 0,
                // before the ua2 test is reached.
                this.app.locale = "ru";
            } else
            if (this.selectedIndex == this.ukraineIndex) {
                this.app.locale = "ua";
            } else
            if (this.selectedIndex == 0) {
                this.app.locale = "ua2";
            } else
            if (this.selectedIndex == this.belarusIndex) {
                this.app.locale = "by";
            } else
            if (this.selectedIndex == this.georgiaIndex) {
                this.app.locale = "ge";
            } else
            if (this.selectedIndex == this.kazakhstanIndex) {
                this.app.locale = "kz";
            } else
            if (this.selectedIndex == this.kyrgyzstanIndex) {
                this.app.locale = "kg";
            } else
            if (this.selectedIndex == this.tajikistanIndex) {
                this.app.locale = "tj";
            } else
            if (this.selectedIndex == this.azerbaijanIndex) {
                this.app.locale = "az";
            } else
            if (this.selectedIndex == this.armeniaIndex) {
                this.app.locale = "am";
            } else
            if (this.selectedIndex == this.estoniaIndex) {
                this.app.locale = "ee";
            } else
            if (this.selectedIndex == this.lithuaniaIndex) {
                this.app.locale = "lt";
            } else
            if (this.selectedIndex == this.latviaIndex) {
                this.app.locale = "lv";
            } else
            if (this.selectedIndex == 0) {
                this.app.locale = "lv1";
            } else
            if (this.selectedIndex == 0) {
                this.app.locale = "lv2";
            } else
            if (this.selectedIndex == this.israelIndex) {
                // If the selected position matches none of the branches, app.locale keeps its
                // previous value, and that value is still what gets written below.
                this.app.locale = "il";
            }

            // Сохраняем код в базе данных телефона.
            String locale = this.app.locale;

            // The store named lbox is deleted and then reopened with create set to true, so the
            // code is added to an empty store. Any exception in this block is swallowed, and the
            // refresh and screen switch below still run.
            try {
                // Пытаемся удалить.
                RecordStore.deleteRecordStore("lbox");

                // Создаем базу данных.
                RecordStore rs = RecordStore.openRecordStore("lbox", true);

                // Конвертируем в массив байтов.
                byte[] data;

                try {
                    // UTF-8 keeps the stored bytes independent of the device's default encoding.
                    // The default encoding is used only if the platform reports UTF-8 as
                    // unsupported.
                    data = locale.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    data = locale.getBytes();
                }

                // Добавляем запись.
                if (data != null) {
                    // The record holds only the code's bytes, for example the two bytes of ru,
                    // with no length prefix or other fields.
                    rs.addRecord(data, 0, data.length);
                }

                // Закрываем базу данных.
                rs.closeRecordStore();

            } catch (Exception e) {
                // Пропускаем.
            }
            
            // Обновить настройки.
            this.app.settings.refresh();

            // Переключаемся на Настройки.
            this.app.display.setCurrent(this.returnScreen);
        }
    }

}
