/*
 * Writes PDF string literals and stream bodies through an encrypter that is reset to the next
 * object number before each value: RC4 encrypts byte by byte as it writes, and the other method
 * encrypts a whole array at once. Strings go out inside parentheses with each encrypted byte
 * escaped, and text with a character that toPdfByte maps to 0 is rewritten as two-byte text behind
 * an FE FF marker. Stream methods stage the header, flush it, send encrypted bytes straight to
 * output, then stage the footer. For the non-RC4 method, bytesWritten and section lengths count 16
 * extra bytes plus padding to a 16-byte boundary.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;

import java.io.OutputStream;
import java.util.zip.Deflater;

class EncryptedPdfWriter extends PdfStreamWriter
{
	
	/**
	 * Chooses between the byte-by-byte RC4 path and the whole-array path in every write method.
	 */
	private CryptMethod encryption;
	EncryptedPdfWriter(OutputStream output, Document document, CryptMethod encryption) {	
		super(output, document);	
		this.encryption = encryption;	
	}
	
	/**
	 * Writes each input byte as a two-byte pair after an FE FF marker; the high byte of each pair
	 * is data[i] shifted right by 8, which sign-extends to 0x00 or 0xFF.
	 */
	public void writeEncrypted(byte[] data,boolean unicodeMode)
	{	
		// Reserves four buffer bytes per input byte plus four, for example 44 bytes for 10 input
		// bytes.
		ensureCapacity(data.length * 4 + 4);	
		buffer[bufferPos++] = '(';	
		// The keystream has to restart for every value, so each string is encrypted independently
		// under the current object number.
		encrypter.reset(nextObjectNumber);	
		if(encryption == CryptMethod.RC4)	
		{	
			buffer[bufferPos++] = encrypter.encrypt((byte)0xfe);	
			buffer[bufferPos++] = encrypter.encrypt((byte)0xff);	
			for(int i = 0; i < data.length;i++)	
			{	
				writeEscapedByte(encrypter.encrypt((byte) (data[i] >> 8)));	
				writeEscapedByte(encrypter.encrypt(data[i]));	
			}	
		}	
		else	
		{	
			// The block path builds the whole marked byte array first because its encrypt call
			// takes an array rather than single bytes.
			byte[] temp = new byte[ data.length * 2 + 2];	
			temp[0] = (byte) 0xFE;	
			temp[1] = (byte) 0xFF;	
			int k = 2;	
			for( int i = 0; i < data.length; i++)	
			{	
				temp[k++] = (byte) (data[i] >> 8);	
				temp[k++] = data[i];	
			}	
			temp = encrypter.encrypt(temp);	
			for(int i = 0; i < temp.length; i++)	
				writeEscapedByte(temp[i]);	
		}	
				
		buffer[bufferPos++] = ')';

		// The closing parenthesis delimits the token, so no separating space is needed before the
		// next one.
		needSpace = false;			
	}

	@Override
	public void writeText(byte[] data) {
		ensureCapacity(data.length * 2 + 2);
		buffer[bufferPos++] = '(';
		flushBuffer();
		// The buffer was flushed just before, so the encrypter restarts from a clean buffer.
		encrypter.reset(nextObjectNumber);
		if(encryption == CryptMethod.RC4)
		{
			for(int i =0; i< data.length;i++)
				writeEscapedByte(encrypter.encrypt(data[i]));
		}
		else{
			byte[] temp = encrypter.encrypt(data);
			for(int i = 0; i< temp.length;i++)
				writeEscapedByte(temp[i]);
		}
		buffer[bufferPos++] = ')';
		needSpace = false;		
		
	}

	@Override
	public void writeText(String text) {
		ensureCapacity(text.length() * 4 + 4);		
		buffer[bufferPos++] = '(';
		// Remembers where the string body begins, so the two-byte form can overwrite a single-byte
		// attempt.
		int start = bufferPos;	
		boolean wide = false;
		encrypter.reset(nextObjectNumber);
		if(encryption == CryptMethod.RC4)
		{
			for(int i = 0; i< text.length();i++)
			{
				byte currentByte = toPdfByte(text.charAt(i));
				// A zero from toPdfByte means the character has no single-byte form, so the whole
				// string has to switch to the two-byte form.
				if(currentByte == 0){	
					wide=true;			
					break;					
				}
				writeEscapedByte(encrypter.encrypt(currentByte));
			}
		
			if(wide)
			{	
				// The RC4 keystream has already advanced over the bytes written so far, so the
				// output is rewound and the encrypter is reset before starting over.
				bufferPos=start;	
				encrypter.reset(nextObjectNumber);	
				buffer[bufferPos++] = encrypter.encrypt((byte) 0xfe);	
				buffer[bufferPos++] = encrypter.encrypt((byte) 0xff);	
				for(int i = 0; i < text.length();i++)	
				{	
					writeEscapedByte(encrypter.encrypt((byte) (text.charAt(i) >> 8)));	
					writeEscapedByte(encrypter.encrypt((byte)text.charAt(i)));	
							
				}					
			}		
		}
		else
		{
			byte[] textArray = new byte[text.length()];
			for(int i = 0; i< textArray.length;i++){				
				textArray[i] = toPdfByte(text.charAt(i));
				if(textArray[i] == 0){	
					wide=true;			
					break;					
				}
			}
			if(!wide)
			{	
				byte[] temp = encrypter.encrypt(textArray);	
				// Encrypted output can be longer than the input, so more room is reserved before
				// the escaped bytes are copied.
				ensureCapacity(temp.length + 1);
				for(int i = 0; i< temp.length;i++)	
					writeEscapedByte(temp[i]);				
			}
			else
			{	
				bufferPos=start;	
				encrypter.reset(nextObjectNumber);	
				// Two bytes per character plus the two-byte marker, for example 12 bytes for a
				// five-character string.
				byte[] temp = new byte[ text.length() * 2 + 2];	
				temp[0] = (byte) 0xFE;	
				temp[1] = (byte) 0xFF;	
				int k = 2;	
				for( int i = 0; i < text.length(); i++)	
				{	
					temp[k++] = (byte) (text.charAt(i) >> 8);	
					temp[k++] = (byte) (text.charAt(i));	
				}	
				temp = encrypter.encrypt(temp);	
				for(int i = 0; i < temp.length; i++)	
					writeEscapedByte(temp[i]);				
			}
				
		}
		buffer[bufferPos++] = ')';	
		needSpace = false;	
	}

	@Override
	public void writeStream(byte[] data, int length) {
		writeStream(data, 0, length);
		
	}

	@Override
	public void writeStream(BufferedData bufferedData) {
		// The header and footer counts are hard-coded as 7 and 10 bytes, so they must match
		// streamHeader and streamFooter.
		ensureCapacity(7);

		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		encrypter.reset(nextObjectNumber);
		// The stream body bypasses the buffer and goes directly to output in encrypted form.
		bufferedData.writeEncrypted(output, encrypter);
		if(encryption == CryptMethod.RC4)
		{
			// When DocumentWriter.enabled is set, the padded figure is added on top of the plain
			// length.
			bytesWritten += bufferedData.size();
			if(DocumentWriter.enabled)
				bytesWritten += bufferedData.size() + 16 + (16 - bufferedData.size() % 16);
		}
		else
			bytesWritten += bufferedData.size() + 16 + (16 - bufferedData.size() % 16);
		
		// The footer is placed at the start of the buffer, since the buffer was flushed before the
		// body was sent.
		System.arraycopy(streamFooter, 0, buffer, 0, streamFooter.length);
		bufferPos = 10;
		
	}

	@Override
	public void writeStream(byte[] data, int offset, int length) {
		ensureCapacity(7);
		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		encrypter.reset(nextObjectNumber);
		encrypter.encrypt(output,data, offset, length);
		if(encryption == CryptMethod.RC4)
		{
			bytesWritten += length;
			if(DocumentWriter.enabled)
				bytesWritten += length + 16 + (16 - length % 16);
		}
		else		
			bytesWritten += length + 16 + (16 - length % 16);
		// Unlike the BufferedData overload, this one appends the footer at the current bufferPos.
		ensureCapacity(10);
		System.arraycopy(streamFooter, 0, buffer, bufferPos, streamFooter.length);
		bufferPos += 10;
	}

	@Override
	public int writeStreamWithCompression(byte[] data, int length) {
		
		
		// Keeps the entry value of DocumentWriter.enabled, which the non-RC4 path may invert at
		// the end.
		boolean disable = DocumentWriter.enabled;
		ensureCapacity(7);
		System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
		bufferPos += 7;
		flushBuffer();
		
		// Create the compressor
		Deflater compressor = new Deflater(); 

		// Give the compressor the data to compress 
		compressor.setInput(data,0,length);
		compressor.finish(); 

		// Compress the data 
		byte[] buffer = new byte[(int)(length * 1.002f + 12)]; 

		int count = compressor.deflate(buffer); 
		encrypter.reset(nextObjectNumber);
		encrypter.encrypt(output,buffer, 0, count);
		// The local array shadows the field, so this.buffer is used here to stage the footer.
		System.arraycopy(streamFooter, 0, this.buffer, 0, streamFooter.length);
		bufferPos = 10;
		if(encryption == CryptMethod.RC4)
		{
			bytesWritten += count;
			// The RC4 path returns the compressed count before the DocumentWriter.enabled update
			// below.
			return count;
		}
		bytesWritten += count + 16 + (16 - count % 16);
		
		if(Resource.resourceCount != 0)
			DocumentWriter.enabled = !disable;
		// Returns the padded encrypted length, for example 48 for 20 compressed bytes.
		return count + 16 + (16 - count % 16);
	}

	@Override
	public void onSectionStart(int length) {
		// With RC4, or with an unpadded-length setting, the plain length is written, and the
		// method returns there only when DocumentWriter.enabled was false.
		boolean disable = DocumentWriter.enabled;
		if(encryption == CryptMethod.RC4)
		{
			writeNumber(length);
			if(!disable)
				return;
		}
			
		if(security.isLengthUnpadded())
		{
			writeNumber(length);
			if(!disable)
				return;
		}
		// block-encrypted length: 16 extra bytes plus padding to the block size
		writeNumber(length + 16 +  16 - length % 16);
	}
}
