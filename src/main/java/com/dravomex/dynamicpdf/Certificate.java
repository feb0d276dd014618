package com.dravomex.dynamicpdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

/**
 * The certificate class.
 *
 */
public class Certificate {

	private X509Certificate certificate;
	private PrivateKey privateKey;
	String subjectNameCache = null;
	boolean signSilently = true;
	String timestampServerUrl = "";
	
	private static String[] labels = {
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	/**
	 * The constructor.
	 * @param pathCertificate	path of certificate.
	 * @param password	password is protected.
	 * @throws FileNotFoundException
	 */
	public Certificate(String pathCertificate, String password) throws FileNotFoundException {

		KeyStore ks;
		char[] passwordCharArray = password.toCharArray();
		String strAlias = null;

		try
		{
			ks = KeyStore.getInstance(labels[3]);
			ks.load(new FileInputStream(new File(pathCertificate)), passwordCharArray);

			for (Enumeration en = ks.aliases(); en.hasMoreElements();) {
				strAlias = en.nextElement().toString();
			}

			privateKey = (PrivateKey)ks.getKey(strAlias, passwordCharArray);
			certificate = (X509Certificate)ks.getCertificate(strAlias);
		} catch (KeyStoreException ex) {
			throw new GeneratorCertificateException(labels[7] + ex);
		} catch (UnrecoverableKeyException ex) {
			throw new GeneratorCertificateException(labels[5] + ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new GeneratorCertificateException(labels[2] + ex);
		} catch (CertificateException ex) {
			throw new GeneratorCertificateException(labels[4] + ex);
		} catch (FileNotFoundException ex) {
			throw ex;
		} catch (IOException ex) {
			throw new GeneratorException(labels[6] + ex);
		}
	}

	/**
	 * Returns the PrivateKey object.
	 * @return PrivateKey object.
	 */
	public PrivateKey getPrivateKey() {
		return(this.privateKey);
	}

	private String parseSubjectName() {

		String subject = certificate.getSubjectX500Principal().getName();
		String[] values = subject.split("");

		boolean found = false;

		for (int i = 0; !found && (i < values.length); i++) {
			if (values[i].trim().startsWith(labels[9])) {
				String[] name = values[i].split("");
				found = true;
				if (name.length > 1) {
					return name[1];
				} else {
					return labels[8];
				}
			}
		}

		return labels[8];

	}
    
	private String readTimestampServerUrl() {
		
		Set extensionOIDs = certificate.getNonCriticalExtensionOIDs();
		
		if (extensionOIDs != null) {
			for (Iterator it = extensionOIDs.iterator(); it.hasNext();) {			
				String oid = (String)it.next();
				if (oid.equalsIgnoreCase(labels[0])) {
					byte[] value = certificate.getExtensionValue(oid);

					boolean isHostMarker = false;
					int j = 0;
					
					// skip to the byte after the 0x86 marker, which holds the length
					while (!isHostMarker && j < value.length) {
						isHostMarker = (value[j] & 0xFF) == 0x86;
						j++;
					}
					
					byte length = value[j++];
					byte[] name = new byte[(int)length];
					System.arraycopy(value, j, name, 0, (int)length);
					
					try {
						timestampServerUrl = new String(name, labels[1]);
					} catch (UnsupportedEncodingException ex) {
						break;
					}
					
					break;
				}
			}
		}
		
		return timestampServerUrl;		
	
	}

	/**
	 * Returns the X509 object.
	 * @return X509 object.
	 */
	public X509Certificate getCertificate() {
		return certificate;
	}

	/**
	 * Returns a string representing the subject name of certificate. 
	 * @return A text string representing the subject name of certificate.
	 */
	public String subjectName() {
		if (subjectNameCache == null) {
			subjectNameCache = parseSubjectName();
		}
		return subjectNameCache;
	}

	/**
	 * Returns the subject distinguished name for the certificate.
	 * @return A text string of subject's distinguished name.
	 */	
	public String getSubject() {
		return certificate.getSubjectX500Principal().getName();
	}

	/**
	 * Returns the issuer distinguished name for the certificate.
	 * @return A text string of issuer's distinguished name.
	 */
	public String getIssuer() {
		return certificate.getIssuerDN().getName();
	}

	/**
	 * Returns the url of timestamp server.
	 * @return A text string of the timestamp server's URL.
	 */
	public String getTimestampServerUrl() {
		
		if (timestampServerUrl == "") {
			readTimestampServerUrl();
		}
		
		return timestampServerUrl;
	}

	/**
	 * Returns a boolean indicating if signing the document is a silent process,
	 * and no user interaction is required.
	 * @return The boolean indicating if signing the document is a silent process.
	 */
	public boolean getSignSilently() {
		return signSilently;
	}

	/**
	 * A boolean indicating if signing the document is 
	 * a silent process, and no user interaction is required.
	 * @param value The boolean indicating if signing the document is a silent process.
	 */
	public void setSignSilently(boolean value) {
		signSilently = value;
	}

	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 60);
		}
		return chars;
	}
     
	private static String decode(char[] chars) {     
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			switch (i%5) {
				case 0:
					chars[i] = (char)(chars[i] ^ 86);
					break;
				case 1:
					chars[i] = (char)(chars[i] ^ 88);
					break;
				case 2:
					chars[i] = (char)(chars[i] ^ 124);
					break;
				case 3:
					chars[i] = (char)(chars[i] ^ 10);
					break;
				default:
					chars[i] = (char)(chars[i] ^ 60);
					break;
			}
		}
		return new String(chars).intern();
	}                      

}
