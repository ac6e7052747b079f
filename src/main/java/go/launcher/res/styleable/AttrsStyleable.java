package go.launcher.res.styleable;

import go.launcher.theme.KissMe.R;

/**
 * Attribute arrays of the launcher's xml resources, read by position: urlAddressAttrs holds
 * the id (0) and the url (1) of one urlAddress tag in R.xml.address.
 */
public class AttrsStyleable {
	public static final int[] urlAddressAttrs = R.styleable.UrlAddress;
}
