/*
 * Builds the SignerInfo bytes for one signer. The parts are version 1, issuer-and-serial, digest
 * and signature algorithm identifiers with NULL parameters, and the signature over the content as
 * an octet string. When a timestamp is set, it is added under tag [1]. The concatenation is passed
 * through Compressor.compress. The signature is made with java.security.Signature on the first
 * build and cached, so later builds, such as CertificateSigner's rebuild after setTimestamp, reuse
 * it.
 */
package com.dravomex.dynamicpdf;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

class SignerInfoBuilder
{
	// counts the signer infos built in legacy mode
	static long uid;
	/**
	 * Taken from the Certificate in the constructor. It supplies the issuer name and serial
	 * number.
	 */
	private X509Certificate signerCert;

	private Certificate certificate;

	/**
	 * Null unless setTimestamp was called. It decides whether tag [1] is appended and how large
	 * the output array is.
	 */
	private byte timestamp[];

	/**
	 * Null until the first successful buildSignerInfo. Once set it is never recomputed, so later
	 * changes to content or key do not alter it.
	 */
	private byte signature[];

	/**
	 * The caller's array reference is stored as is and signed on the first build.
	 */
	private byte content[];

	PrivateKey privateKey;

	/**
	 * Decoded once at class load. Indices 4 and 5 give the digest and signature algorithm OIDs, 3
	 * the Signature algorithm name, and 0 to 2 the prefixes of error messages.
	 */
	private static String[] strings =
	{
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars(""))
	};

	public SignerInfoBuilder(Certificate certificate, byte content[])
	{
		timestamp = null;
		signerCert = certificate.getCertificate();
		this.content = content;
		this.certificate = certificate;
	}

	/**
	 * Encodes each part separately, then copies them into one array in fixed order.
	 */
	byte[] buildSignerInfo()
	{
		boolean bLegacyMode = SignatureBlock.legacyMode;
		String signedAttributesOid = strings[4];
		String signatureAlgorithm = strings[5];
		byte versionBytes[] = (new IntegerEncoder()).encodeInt(1);
		byte issuerAndSerialNumber[] = buildIssuerAndSerial();
		new Compressor();
		byte issuerAndSerialNumBytes[] = Compressor.compress(issuerAndSerialNumber);
		OidCodec oidCodec = new OidCodec();
		byte digestAlg[] = Compressor.compress(withNullParams(oidCodec.encodeOid(signedAttributesOid)));
		byte sigAlg[] = Compressor.compress(withNullParams(oidCodec.encodeOid(signatureAlgorithm)));
		OctetStringWrapper wrapper = new OctetStringWrapper();
		byte signatureWrapped[];
		try
		{
			// The signature is computed only once per instance. Signing uses the key from
			// certificate.getPrivateKey(), not the privateKey field.
			if(signature == null)
			{
				Signature signer = Signature.getInstance(strings[3]);
				signer.initSign(certificate.getPrivateKey());
				signer.update(content);
				signature = signer.sign();
			}
			signatureWrapped = wrapper.wrap(signature);
		}
		catch(InvalidKeyException e)
		{
			// All three checked signing failures become an unchecked GeneratorException with a
			// message prefix and the exception text.
			throw new GeneratorException((new StringBuffer()).append(strings[1]).append(e).toString());
		}
		catch(SignatureException e){
			throw new GeneratorException((new StringBuffer()).append(strings[0]).append(e).toString());
		}
		catch(NoSuchAlgorithmException e){
			throw new GeneratorException((new StringBuffer()).append(strings[2]).append(e).toString());
		}
		byte timestampBytes[] = null;
		byte signerInfoBytes[];
		if(timestamp != null)
		{
			BerEncoder encoder = new BerEncoder();
			// Tag byte -95 is 0xA1, the context-specific constructed tag [1].
			timestampBytes = encoder.encodeTlv((byte)-95, timestamp);
			// The array gets extra room only when a timestamp is present, so it always matches the
			// bytes copied below.
			signerInfoBytes = new byte[versionBytes.length + issuerAndSerialNumBytes.length + digestAlg.length + sigAlg.length + signatureWrapped.length + timestampBytes.length];
		}
		else
		{
			signerInfoBytes = new byte[versionBytes.length + issuerAndSerialNumBytes.length + digestAlg.length + sigAlg.length + signatureWrapped.length];
		}
		int mark = 0;
		System.arraycopy(versionBytes, 0, signerInfoBytes, mark, versionBytes.length);
		mark += versionBytes.length;
		System.arraycopy(issuerAndSerialNumBytes, 0, signerInfoBytes, mark, issuerAndSerialNumBytes.length);
		mark += issuerAndSerialNumBytes.length;
		System.arraycopy(digestAlg, 0, signerInfoBytes, mark, digestAlg.length);
		mark += digestAlg.length;
		System.arraycopy(sigAlg, 0, signerInfoBytes, mark, sigAlg.length);
		mark += sigAlg.length;
		System.arraycopy(signatureWrapped, 0, signerInfoBytes, mark, signatureWrapped.length);
		if(timestamp != null && timestampBytes != null)
		{
			// mark advances past the signature only when something follows it.
			mark += signatureWrapped.length;
			System.arraycopy(timestampBytes, 0, signerInfoBytes, mark, timestampBytes.length);
		}
		byte bytes_r[] = Compressor.compress(signerInfoBytes);
		if(bLegacyMode)
			uid++;
		return bytes_r;
	}

	/**
	 * Returns the issuer's DER-encoded name followed by the serial number wrapped by
	 * IntegerEncoder. BigInteger.toByteArray gives minimal two's-complement bytes, so serial 255
	 * yields 00 FF.
	 */
	private byte[] buildIssuerAndSerial()
	{
		byte issuerRawBytes[] = signerCert.getIssuerX500Principal().getEncoded();
		byte serialNumberBytes[] = signerCert.getSerialNumber().toByteArray();
		byte serialNumber[] = (new IntegerEncoder()).wrapInteger(serialNumberBytes);
		byte bytes[] = new byte[issuerRawBytes.length + serialNumber.length];
		int position = 0;
		System.arraycopy(issuerRawBytes, 0, bytes, position, issuerRawBytes.length);
		position += issuerRawBytes.length;
		System.arraycopy(serialNumber, 0, bytes, position, serialNumber.length);
		return bytes;
	}

	/**
	 * Adds the DER NULL tag 5 with length 0 after the OID bytes.
	 */
	private byte[] withNullParams(byte data[])
	{
		byte newData[] = new byte[data.length + 2];
		System.arraycopy(data, 0, newData, 0, data.length);
		newData[newData.length - 2] = 5;
		newData[newData.length - 1] = 0;
		return newData;
	}

	/**
	 * Returns null until buildSignerInfo has signed once.
	 */
	byte[] getSignature()
	{
		return signature;
	}

	void setTimestamp(byte timestamp[])
	{
		this.timestamp = timestamp;
	}

	private static char[] toXorChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 0x75;
		return ac;
	}

	/**
	 * XORs each char with a key cycling by index mod 5, then interns the result.
	 */
	private static String decryptString(char ac[])
	{
		for(int i = 0; i < ac.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 43;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 117;
				break;
			}
			ac[i] ^= key;
		}
		return (new String(ac)).intern();
	}

}
