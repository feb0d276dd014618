package com.dravomex.dynamicpdf.forms;

import java.util.EventObject;

/**
 * Event raised by a {@link Form}.
 */
public class FormEventObject extends EventObject {

	/**
	 * Class Constructor
	 *
	 * @param form The form that raised the event.
	 */
	public FormEventObject(Form form) {
		super(form);
	}

	/**
	 * Gets the form that raised the event.
	 *
	 * @return The form.
	 */
	public Form getForm() {
		return (Form) getSource();
	}
}
