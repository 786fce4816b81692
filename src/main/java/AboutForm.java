import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

// Форма: О программе.
public final class AboutForm extends Form implements CommandListener {

    // Приложение.
    private Main app;

    // Коммандный интерфейс.
    private Command backCommand;
    private Command downloadCommand;

    // Картинка.
    private Image image;



    public AboutForm (Main app) {
        // Вызываем конструктор вышестоящей формы.
        super("Joke-BOX");

        // Ссылаемся на приложение.
        this.app = app;

        // Загружаем картинку.
        image = Main.loadImage("/jbox2.png");

        // Создаем коммандный интерфейс.
        backCommand = new Command("Назад", Command.BACK, 1);
        downloadCommand = new Command("Скачать", Command.OK, 1);

        // Заполняем форму.
        this.append("Разыграй друга!\n");

        // The picture is added only when loading returned an image, so a missing resource leaves a
        // form with text only.
        if (image != null) {
            this.append(image);
        }

        this.append("\nJoke-BOX - это уникальный сборник прикольных смс-сообщений с функцией анонимной отправки.");

        // Добавляем команды.
        addCommand(downloadCommand);
        addCommand(backCommand);

        // Устанавливаем слушатель событий.
        this.setCommandListener(this);
    }

    /**
     * Only commands coming from this form are handled; events from any other screen are ignored.
     */
    public final void commandAction(Command c, Displayable d) {
        if (d == this) {
            if (c == downloadCommand) {
                // Формируем адрес сайта.
                String url = "http://jokesms.example/jad.php?id=" + app.settings.partnerId;

                // Если реферал отсутствует и партнер не равен "1" - изменяем адрес.
                if (app.settings.referral.length() == 0 && !app.settings.partnerId.equals("1")) {
                    // The extra parameter is added only when no referral is stored and the partner
                    // id is not "1"; for example, partner "5" with an empty referral gets "&a=1"
                    // appended.
                    url += "&a=1";
                }

                // Any failure of the platform request is swallowed, so the form stays on screen
                // and no message is shown.
                try {
                    // Переходим на адрес.
                    app.platformRequest(url);
                } catch (Exception e) {
                    // Пропускаем.
                }
            } else
            if (c == backCommand) {
                // Переключаемся на Рекомендуемое.
                app.display.setCurrent(app.recommendList);
            }
        }
    }
}
