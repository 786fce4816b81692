/*
 * Builds a help screen whose only item is one text block. The block joins a fixed description, the
 * contents of the /ops resource and a price line chosen from the application's locale code. Its
 * back command returns to the settings screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// Форма: Помощь.
public final class HelpForm extends Form implements CommandListener {

    // Коммандный интерфейс.
    private Command backCommand;

    // Приложение.
    private Main app;

    // Конструктор.
    public HelpForm(Main app) {
        // Создаем форму.
        super("Помощь");

        // Ссылаемся на приложение.
        this.app = app;

        // Создаем команды.
        backCommand = new Command("Назад", Command.BACK, 1);

        // Создаем сообщение.
        String msg = "Love-BOX " + app.settings.version + " - это уникальный сборник любовных смс-сообщений с функцией анонимной отправки.\n";
        msg += "В приложении имеется 7 основных разделов с шаблонами: Признания, Комплименты, Нежные, Романтические, Стихи, Эротические, Разное.\n";
        msg += "Вам достаточно выбрать нужный шаблон в соответствующем разделе, выбрать отправителя и ввести номер получателя в международном формате (можно использовать записную книгу телефона), после чего нажать кнопку \"Отправить\".\n\n";
        // The raw text of the /ops resource is appended as is, the same resource the settings form
        // searches for country names, so both screens show the same entries.
        msg += app.readResource("/ops");
        msg += "\n\n";

        // Сообщаем о стоимости отправки.
        msg += "Стоимость отправки смс: ";
        // Locale codes am, ge, az and tj each get a fixed price string. Any other code falls
        // through to the settings price followed by a generic unit label.
        if (app.locale.equals("am")) {
            msg += "1000 AMD.";
        } else
        if (app.locale.equals("ge")) {
            msg += "4.2 GEL.";
        } else
        if (app.locale.equals("az")) {
            msg += "0.8 AZN.";
        } else
        if (app.locale.equals("tj")) {
            msg += "3 USD.";
        } else {
            msg += app.settings.price + " у.е.";
        }

        // Вставляем сообщение в форму.
        append(msg);

        // Добавляем команды.
        addCommand(backCommand);

        // Устанваливаем слушатель событий.
        setCommandListener(this);
    }

    // Обработчик событий.
    public final void commandAction(Command command, Displayable displayable) {
        // Events from other displayables are ignored, and the back command shows app.settings,
        // which this call therefore uses as a displayable.
        if (displayable == this) {
            if (command == backCommand) {
                // Переключаемся на вышестоящую форму.
                app.display.setCurrent(app.settings);
            }
        }
    }
}
