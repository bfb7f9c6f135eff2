/*
 * A form that edits one GameScreen static field, chosen by mode: mode 0 edits playerName and mode
 * 1 edits phoneNumber, each starting from its current value. Any other mode shows no text field,
 * and OK then does nothing. OK stores the text and calls back into GameScreen, while BACK calls
 * cancelInput.
 */
package runrun;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InputForm
extends Form implements CommandListener {
	private TextField inputField;
	private Alert errorAlert;
	public GameScreen game;
	private int mode;
	
	public InputForm(GameScreen g, String title, int mode)
	{
		super(title);
		game = g;
		errorAlert = new Alert("错误提示");
		this.mode = mode;
		switch (mode)
		{
		case 0:
			inputField = new TextField("名称", "", 12, TextField.ANY);
			inputField.setString(GameScreen.playerName);
			append(inputField);
			break;
		case 1:
			inputField = new TextField("手机号", "", 11, TextField.PHONENUMBER);
			inputField.setString(GameScreen.phoneNumber);
			append(inputField);
			break;
						
		}
		addCommand(new Command("确定", Command.OK, 0));
		addCommand(new Command("返回", Command.BACK, 0));
		setCommandListener(this);		
	}

	public final void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK)
		{
			switch (mode)
			{
			case 0:
				GameScreen.playerName = inputField.getString();
				game.onNameEntered();	
				break;
			case 1:
				// A number is taken only at exactly 11 characters, which is also the field's
				// maximum size. Shorter input shows the alert and leaves phoneNumber unchanged.
				if (inputField.getString().length() != 11)
				{
					errorAlert.setString("请输入正确的手机号");
					GameScreen.midlet.showDisplayable(errorAlert);
				}
				else
				{
					GameScreen.phoneNumber = inputField.getString();
					// onPhoneEntered runs before finishPhoneInput, after the new number is already
					// stored.
					game.onPhoneEntered();					
					game.finishPhoneInput();
				}
				break;			
			}
		}		
		// This check is separate from the OK branch and applies in every mode.
		if (c.getCommandType() == Command.BACK)
			game.cancelInput();
	}
}
