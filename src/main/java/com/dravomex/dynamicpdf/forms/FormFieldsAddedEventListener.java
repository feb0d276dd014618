package com.dravomex.dynamicpdf.forms;

import java.util.EventListener;

/**
 * Listener notified when the fields of a form are added to the document output.
 */
public interface FormFieldsAddedEventListener extends EventListener {

	/**
	 * Called when the form fields have been added.
	 *
	 * @param event The event carrying the form.
	 */
	void actionPerformed(FormEventObject event);
}
