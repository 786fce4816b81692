/*
 * Collects a sender choice and a recipient number for one message entry, checks the number, and
 * sends one text SMS to the service number from settings on a background thread. An empty number
 * moves the user to a second form that asks only for the number. Both forms share commandAction
 * and the same validation and send path. send stores the URL and payload in fields that run reads,
 * so they are set before the thread starts. The outcome is reported with an alert over the current
 * screen.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsForm extends Form implements Runnable, CommandListener {

	private Main app;
	private Command sendCommand, backCommand;
	/**
	 * phoneField sits on this form. address belongs to addressForm and is cleared each time that
	 * form is shown.
	 */
	private TextField phoneField, address;
	private ChoiceGroup senderChoice;
	private String smsUrl, payload;
	private String[] entry;

	private Form addressForm;
	private Command addressSendCommand, addressBackCommand;

	public SmsForm(Main app, String[] entry) {
		super("Сообщение");
		this.app = app;
		this.entry = entry;

		this.append(entry[2]);
		
		this.senderChoice = new ChoiceGroup("От кого: ", ChoiceGroup.EXCLUSIVE);
		for (int i = 0; i < app.settings.senders.length; i++) {
			this.senderChoice.append(app.settings.senders[i][1], null);
		}
		// The last sender picked is restored, so the choice carries over between messages; a
		// negative value leaves the group's default.
		if (app.settings.selectedSender >= 0) {
			this.senderChoice.setSelectedIndex(app.settings.selectedSender, true);
		}
		this.append(this.senderChoice);
		
		this.phoneField = new TextField("Кому: ", "", 15, TextField.PHONENUMBER);
		this.address = new TextField("Введите номер получтеля: ", "", 15, TextField.PHONENUMBER);
		this.append(this.phoneField);
		
		this.sendCommand = new Command("Отправить", Command.OK, 1);
		this.backCommand = new Command("Назад", Command.BACK, 1);
		
		this.addCommand(this.sendCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);

		this.addressForm = new Form("Сообщение");
		
		this.addressSendCommand = new Command("Отправить", Command.OK, 1);
		this.addressBackCommand = new Command("Назад", Command.BACK, 1);
		this.addressForm.addCommand(this.addressSendCommand);
		this.addressForm.addCommand(this.addressBackCommand);
		this.addressForm.append(this.address);
		this.addressForm.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (d == this)
		{
			if (c == this.sendCommand)
			{
				// Stored before validation, so the choice is kept even when the number is
				// rejected.
				this.app.settings.selectedSender = this.senderChoice.getSelectedIndex();
				
				String addrStr;
				String err = "";
				int len;
				Alert alert;
				
				addrStr = this.phoneField.getString();
				len = addrStr.length();
				err = validationError(len);
				
				if (err.length() > 0)
				{
					// An empty number opens the separate number form instead of an error alert; a
					// short number shows the error over this form.
					if (len == 0)
					{
						this.address.setString("");
						this.app.display.setCurrent(this.addressForm);
					}
					else
					{
						alert = new Alert("Ошибка", err, this.app.settings.errorImage, AlertType.ERROR);
						this.app.display.setCurrent(alert, this);
					}
					return;
				}
				send(addrStr);
			}
			else if (c == this.backCommand)
			{
				this.app.display.setCurrent(this.app.categoryList);
				return;
			}
		}
		else if (d == this.addressForm)
		{
			if (c == this.addressSendCommand)
			{
				String addrStr;
				String err = "";
				int len;
				Alert alert;
				
				addrStr = this.address.getString();
				len = addrStr.length();				
				err = validationError(len);
				
				if (err.length() > 0)
				{
					alert = new Alert("Ошибка", err, this.app.settings.errorImage, AlertType.ERROR);
					this.app.display.setCurrent(alert, this.addressForm);
					return;
				}
				this.send(addrStr);
			}
			else if (c == this.addressBackCommand)
			{
				this.app.display.setCurrent(this);
			}
		}
	}
	
	/**
	 * Length 0 gives the missing-number message, lengths 1 to 9 give the wrong-number message, and
	 * 10 or more give an empty string. For example, 7 digits fail and 11 pass. Both TextFields cap
	 * input at 15 characters.
	 */
	private static String validationError(int len)
	{
		String err = "";
		if (len == 0)
		{
			err = new StringBuffer().append(err).append("Не введен номер получателя. ").append('\n').toString();
		}
		if (len>0 && len<10)
		{
			err = new StringBuffer().append(err).append("Неправильно введен номер получателя. ").append('\n').toString();
		}

		return err;		
	}

	private void send(String addrStr) {
		// Callers pass only strings of length 10 or more, so charAt(0) exists. A leading plus is
		// dropped, e.g. "+1234567890" becomes "1234567890".
		if (addrStr.charAt(0) == '+') {
			addrStr = addrStr.substring(1, addrStr.length());
		}

		int index = this.senderChoice.getSelectedIndex();
		String senderCode;
		if (index >= 0) {
			senderCode = app.settings.senders[index][0];
		} else {
			senderCode = "1";
		}

		String sid = "";
		// Any locale other than "ru" gets "dx" in front of the prefix.
		if (app.locale.equals("ru")) {
			sid = app.settings.smsPrefix;
		} else {
			sid = new StringBuffer().append("dx").append(app.settings.smsPrefix).toString();
		}

		this.smsUrl = new StringBuffer().append("sms://").append(app.settings.smsNumber).toString();
		// Payload layout: prefix and service code, then partner id, entry code, sender code and
		// number, separated by commas. For example, prefix "P", code "S", partner "7", entry "12"
		// and sender "3" give "PS,7,12,3,1234567890".
		this.payload = new StringBuffer().append(sid).append(app.settings.serviceCode).append(",").append(app.settings.partnerId).append(",").append(this.entry[0]).append(",").append(senderCode).append(",").append(addrStr).toString();

		// A new thread per send keeps the blocking messaging calls off the UI event thread;
		// pressing Send twice starts two sends.
		new Thread(this).start();
	}

	public final void run() {
		try {
			MessageConnection msgConn = (MessageConnection) Connector.open(smsUrl);
			TextMessage msg = (TextMessage) msgConn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(payload);
			msgConn.send(msg);
			msgConn.close();
		} catch (Exception e) {
			Alert alert = new Alert("Ошибка", "Сообщение не отправлено.", this.app.settings.errorImage, AlertType.ERROR);
			// The alert returns to the screen current at that moment, or to this form when none is
			// shown.
			Displayable displayable = this.app.display.getCurrent();
			if (displayable == null)
				this.app.display.setCurrent(alert, this);
			else
				this.app.display.setCurrent(alert, displayable);
			return;
		}
		Alert alert = new Alert("Информация", "Сообщение отправлено.", this.app.settings.infoImage, AlertType.INFO);
		Displayable displayable = this.app.display.getCurrent();
		if (displayable == null)
			this.app.display.setCurrent(alert, this);
		else
			this.app.display.setCurrent(alert, displayable);
	}
}
