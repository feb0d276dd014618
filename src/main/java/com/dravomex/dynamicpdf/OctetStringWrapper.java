/*
 * Prefixes the bytes with a tag-4 header and length using BerEncoder.encodeTlv.
 */
package com.dravomex.dynamicpdf;

class OctetStringWrapper
{
	public OctetStringWrapper()
	{
	}

	byte[] wrap(byte[] bytes)
	{
		// tag 4: OCTET STRING
		return new BerEncoder().encodeTlv((byte)4, bytes);
	}
}
