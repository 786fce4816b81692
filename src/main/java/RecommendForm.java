import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Форма: Посоветовать другу.
 */
public final class RecommendForm extends Form implements Runnable, CommandListener {
    
    // Приложение.
    private Main app;
    
    // Коммандный интерфейс.
    private Command sendCommand; // Отправить.
    private Command backCommand; // Назад.
    
    // Поля ввода формы.
    private TextField phoneField; // Телефон друга.
    
    // Адрес отправки сообщения.
    private String address;
    
    // Сообщение.
    private String messageText;

    /**
     * Конструктор формы.
     * @param app Приложение.
     */
    public RecommendForm(Main app) {
        // Создаем форму.
        super("Посоветовать другу");
        
        // Ссылаемся на приложение.
        this.app = app;
        
        // Создаем поле ввода: телефон друга.
        phoneField = new TextField("Номер друга: ", "", 15, TextField.PHONENUMBER);
        
        // Добавляем поле ввода.
        append(phoneField);

        // Создаем кнопки.
        sendCommand = new Command("Отправить", Command.OK, 1);
        backCommand = new Command("Назад", Command.BACK, 1);

        // Добавляем кнопки.
        addCommand(sendCommand);
        addCommand(backCommand);

        // Устанавливаем слушатель событий формы.
        setCommandListener(this);
    }

    /**
     * Обработчик событий.
     * @param c Объект команды.
     * @param d Объект экрана.
     */
    public final void commandAction(Command c, Displayable d) {
        if (d == this) {
            if (c == sendCommand) {
                
                // Получаем номер друга.
                String phoneNumber = this.phoneField.getString();
                
                // Проверяем введенные значения.
                String error = "";

                // Проверяем номер телефона получателя.
                if (phoneNumber.length() == 0) {
                    error = error + "Не введен номер друга. \n";
                }
                // Numbers of 1 to 9 characters are rejected, and the field accepts at most 15, so
                // a number passes only with 10 to 15 characters. The two checks exclude each
                // other, so at most one line of error text is built.
                if (phoneNumber.length() > 0 && phoneNumber.length() < 10) {
                    error = error + "Неправильно введен номер друга. \n";
                }

                // Если есть ошибка...
                if (error.length() > 0) {
                    // Выводим окно с сообщением об ошибке.
                    Alert alert = new Alert("Ошибка", error, app.settings.errorImage, AlertType.ERROR);

                    // Переключаем экран.
                    app.display.setCurrent(alert, this);
                } else {
                     // The address and the text are kept in fields because run() reads them on the
                     // worker thread; a send started before run() has read them replaces them.
                     address = "sms://" + phoneNumber;
                     messageText = "Skachaj besplatno sbornik lyubovnyh sms-soobshchenij: http://lovesms.example";
                    
                     // The referral is added as a query string only when it is not empty and the
                     // partner id is not "1".
                     if (!app.settings.partnerId.equals("1") && this.app.settings.referral.length() > 0) {
                         messageText += "/?" + this.app.settings.referral;
                     }
                     
                     // Отправляем сообщение в отдельном потоке.
                     new Thread(this).start();

                }

            } else if (c == backCommand) {
                // Переключаемся на предыдущий экран.
                this.app.display.setCurrent(this.app.settings);

            }

        }

    }
    
    /**
     * This runs on a separate thread so that the blocking SMS send does not hold the UI event
     * thread.
     */
    public final void run() {
	
        // Any failure, from opening the connection to sending, ends in the error alert and returns
        // early, so the success alert is shown only after send() has completed.
        try {
            // Создаем подключение для отправки.
			MessageConnection conn = (MessageConnection) Connector.open(this.address);
			
            // Создаем сообщение.
            TextMessage textMessage = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			
			// Устанавливаем текст сообщения.
            textMessage.setPayloadText(messageText);
			
			// Отправляем отсообщение в сеть.
            conn.send(textMessage);

            // Закрываем соединение.
            conn.close();
	}
        catch(Exception e) {
			// Выводим окно с сообщением об ошибке.
			Alert alert = new Alert("Ошибка", "Сообщение не отправлено.", this.app.settings.errorImage, AlertType.ERROR);

                        // Переключаем экран.
                        Displayable parent = this.app.display.getCurrent();
                        // With no current screen this form is shown after the alert is dismissed;
                        // otherwise the alert returns to whatever screen is current now.
                        if (parent == null) {
                            this.app.display.setCurrent(alert, this);
                        } else {
                            this.app.display.setCurrent(alert, parent);
                        }

                    // Заверщаем работу метода.
                    return;
	}
	
	// Выводим окно с сообщением об отправки сообщения.
	Alert alert = new Alert("Информация", "Сообщение отправлено.", this.app.settings.infoImage, AlertType.INFO);
	
        // Переключаем экран.
        Displayable parent = this.app.display.getCurrent();
        // The same choice of the screen shown after the alert as in the error path.
        if (parent == null) {
            this.app.display.setCurrent(alert, this);
        } else {
            this.app.display.setCurrent(alert, parent);
        }
    }
    
}
