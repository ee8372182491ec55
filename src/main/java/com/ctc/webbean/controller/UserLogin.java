/*
 * Asks for a user ID and password in a modal dialog and remembers the answer per host.
 * getUserLogin prefills the shared fields from the stored entry and repeats the dialog until both
 * fields are non-empty. It returns an opaque entry that getUserID and getUserPassword read back.
 * Cancel returns null and leaves any stored entry unchanged.
 */
package com.ctc.webbean.controller;

import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UserLogin {

	/**
	 * Maps a host to its accessInfo; entries are created on first login and updated in place
	 * afterwards.
	 */
	private HashMap login;
	JPanel connectionPanel;
    //Name of the username field.
    JLabel userNameLabel = new JLabel("User ID :   ", JLabel.RIGHT);
    JTextField userNameField = new JTextField(20);
    //Name of the password field.
    JLabel passwordLabel = new JLabel("Password:   ", JLabel.RIGHT);
    /**
     * A JPasswordField held as JTextField, so getText is how its value is read.
     */
    JTextField passwordField = new JPasswordField(20);
	JPanel namePanel = new JPanel(false);
    JPanel fieldPanel = new JPanel(false);
	static String[] ConnectOptionNames = {
		"Login",
		"Cancel"
	};
	String ConnectTitle;
	 
	public class accessInfo
	{
		String host;
		String userID;
		String userPassword;

		accessInfo() {}
	}
	
	public UserLogin(String title) {

		ConnectTitle = title;
		login = new HashMap();

		connectionPanel = new JPanel(false);
		connectionPanel.setLayout(new BoxLayout(connectionPanel, BoxLayout.X_AXIS));

		namePanel.setLayout(new GridLayout(0, 1));
        namePanel.add(userNameLabel);
        namePanel.add(passwordLabel);

        //Lay out the text controls and the labels.
        fieldPanel.setLayout(new GridLayout(0, 1));
        fieldPanel.add(userNameField);
        fieldPanel.add(passwordField);

        //Put everything together.
        connectionPanel.add(namePanel);
        connectionPanel.add(fieldPanel);
	}
	
	/**
	 * obj must be a value returned by getUserLogin; anything else fails the cast.
	 */
	public String getUserID(Object obj) {
		accessInfo info = (accessInfo)obj;
		return info.userID;
	}

	public String getUserPassword(Object obj) {
		accessInfo info = (accessInfo)obj;
		return info.userPassword;
	}
	
	public Object getUserLogin(String host) {
		accessInfo user = (accessInfo)login.get(host);
		String id;
		String password;
		if(user == null) {
			id = "";
			password = "";
		}
		else {
			id = user.userID;
			password = user.userPassword;
		}
		userNameField.setText(id);
		passwordField.setText(password);
		// Cleared so the loop always shows the dialog at least once, even when stored values were
		// prefilled.
		id = "";
		password = "";
		do {
		    if(id.equals("") || password.equals("")) {
				int psResult = JOptionPane.showOptionDialog( null, connectionPanel, ConnectTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, ConnectOptionNames, ConnectOptionNames[0] );
				// Any answer other than Login, including closing the dialog, returns null.
				if(psResult != 0) {
					return null;
				}
		    }
            id = userNameField.getText();
		    password = passwordField.getText();
		} while(id.equals("") || password.equals(""));
		if(user != null) {
			user.userID = id;
			user.userPassword = password;
		}
		else {
			user = new accessInfo();
		 	user.userID = id;
			user.userPassword = password;
			user.host = host;
			login.put(user.host, user);
		}
		return user;
	}
	
	
}
