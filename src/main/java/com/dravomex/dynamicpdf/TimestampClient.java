/*
 * Requests a timestamp for some data from a server over HTTP. StreamEncoder turns the data, an OID
 * and a random nonce into a request body, which is sent on an HttpURLConnection whose method and
 * headers come from the decoded string table. The reply is read into a 16 KB buffer and parsed by
 * ContentParser. Its raw data is returned only if the entry count is 0 or 1, the stream length
 * equals the encoder's predictor, the first 20 data bytes match, and the stream type matches the
 * encoder name ignoring case. Every failure surfaces as TimestampException.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class TimestampClient
{
	/**
	 * Index 7 is the request method, and 0/5, 4/10 and 3 are request property names and values. 9
	 * and 1 form the authorization header, and 2, 6, 8 and 11 are error messages.
	 */
	private static String[] strings =
	{
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars(""))
	};

	public TimestampClient()
	{
	}

    /**
     * Either returns the parsed raw data or throws TimestampException. The server URL and
     * credentials are read from server on every call.
     */
    public byte[] requestTimestamp(byte data[], String oid, TimestampServer server)
    {
    	boolean legacyMode = SignatureBlock.legacyMode;
        byte rawResponse[] = null;
        Random rand = new Random();
        // The nonce is non-negative and below 2^30, so it ranges from 0 to 1073741823.
        int nonce = rand.nextInt(0x40000000);
        byte encodedRequest[] = null;

        StreamEncoder encoder = new StreamEncoder(oid, data, true, nonce);
        ContentParser contentParser = null;
        try
        {
            encodedRequest = encoder.encode();

            // Setup the connection
            URL requestUrl = new URL(server.getUrl());
            HttpURLConnection requestConn = (HttpURLConnection)requestUrl.openConnection();
            requestConn.setRequestMethod(strings[7]);
            requestConn.setRequestProperty(strings[0], strings[5]);
            requestConn.setRequestProperty(strings[4], strings[10]);

            // The request length is sent as decimal text. For example, a 59-byte request gives
            // "59".
            requestConn.setRequestProperty(strings[3], (new StringBuffer()).append(encodedRequest.length).toString());

            // HttpURLConnection needs doOutput set before getOutputStream, otherwise that call
            // throws ProtocolException.
            requestConn.setDoOutput(true);
            requestConn.setDoInput(true);

            // If authentication required
            if(!"".equals(server.getUserName()) && !"".equals(server.getPassword()))
            {
                // Both credentials are non-empty here. They are joined, turned into bytes with the
                // platform default charset, Base64-encoded, and sent after the strings[1] prefix.
                String auth = (new StringBuffer()).append(server.getUserName()).append("").append(server.getPassword()).toString();
                String encAuth = Base64.encode(auth.getBytes());
                requestConn.setRequestProperty(strings[9], (new StringBuffer()).append(strings[1]).append(encAuth).toString());
            }

            OutputStream requestStream = requestConn.getOutputStream();
            requestStream.write(encodedRequest);
            requestStream.flush();

            InputStream responseStream = requestConn.getInputStream();
            // A reply longer than 16384 bytes is cut off. When the buffer is full, the next read
            // asks for zero bytes, returns 0 and ends the loop.
            byte resultBuffer[] = new byte[16384];
            int bufferSize = responseStream.read(resultBuffer, 0, resultBuffer.length);
            int readTotal = bufferSize;
            // in legacy mode the first read is counted twice
            if(legacyMode)
            	readTotal += bufferSize;
            do
            {
                if((bufferSize = responseStream.read(resultBuffer, readTotal, resultBuffer.length - readTotal)) <= 0)
                    break;
                readTotal += bufferSize;
            } while(true);
            // The buffer is trimmed to the bytes counted, so the parser never sees unused zeros.
            byte encResult[] = new byte[readTotal];
            System.arraycopy(resultBuffer, 0, encResult, 0, readTotal);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(encResult);
            contentParser = new ContentParser(byteStream);
            contentParser.parse();
            // Any other entry count falls through to the strings[11] exception.
            if(contentParser.getEntryCount() == 0 || contentParser.getEntryCount() == 1)
            {
                boolean dataVerified = true;
                // A stream length that differs from the encoder's predictor rejects the reply
                // before any byte is compared.
                if(encoder.getPredictor() != contentParser.getStreamLength())
                {
                    throw new TimestampException(strings[8]);
                }
                // All 20 leading bytes are compared. A single mismatch leaves dataVerified false.
                for(int sampleCount = 0; sampleCount < 20; sampleCount++)
                {
                    if(encoder.getData()[sampleCount] != contentParser.getStreamData()[sampleCount])
                    {
                        dataVerified = false;
                    }
                }

                // Both the type name and the data check must pass to return.
                if(encoder.getName().equalsIgnoreCase(contentParser.getStreamType()) && dataVerified)
                {
                    rawResponse = contentParser.getRawData();
                    return rawResponse;
                } else
                {
                    throw new TimestampException(strings[6]);
                }
            }
            throw new TimestampException(strings[11]);
        } catch(MalformedURLException mue)
        {
            // A bad server URL gets a fixed message. Other I/O errors carry the exception's
            // toString.
            throw new TimestampException(strings[2]);
        } catch(IOException ioe)
        {
            throw new TimestampException(ioe.toString());
        }
    }

	/**
	 * Changes only single-character strings. Others are returned unchanged.
	 */
	private static char[] toXorChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= '?';
		return ac;
	}

	/**
	 * XORs each char with a key chosen by index mod 5 and returns the interned string.
	 */
	private static String decryptString(char ac[])
	{
		for(int i = 0; i < ac.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 94;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 63;
				break;
			}
			ac[i] ^= key;
		}
		return (new String(ac)).intern();
	}
}
