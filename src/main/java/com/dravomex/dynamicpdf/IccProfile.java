package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.FileInputStream;
import java.util.zip.Deflater;

/**
 * Represents an ICC Profile resource.
 */
public class IccProfile extends Resource {
    private byte[] profileData;
    private int componentCount;
    private static String[] decoded = {
        toXorString(toXorChars("")),
        toXorString(toXorChars("")),
        toXorString(toXorChars("")),
        toXorString(toXorChars(""))
    };

    /**
     * Initializes a new instance of IccProfile with a file name specifying a path to an ICC profile.
     * <param name="fileName">The ICC profile file name.</param>
     */
    public IccProfile(String fileName) {
        FileInputStream iccFile = null;
        byte[] profileDataLocal;
        try {
            iccFile = new FileInputStream(fileName);
            profileDataLocal = new byte[iccFile.available()];
            iccFile.read(profileDataLocal, 0, profileDataLocal.length);
            iccFile.close();
        } catch (Exception e) {
            throw new GeneratorException(decoded[0] + e);
        }
        parseAndCompress(profileDataLocal);
    }

    /**
     * Initializes a new instance of IccProfile with a byte array containing the ICC profile data.
     * <param name="fileData">The ICC profile data.</param>
     */
    public IccProfile(byte[] fileData) {
        parseAndCompress(fileData);
    }

    /**
     * Initializes a new instance of IccProfile with a FileInputStream containing the ICC profile data.
     * <param name="fileStream">The ICC profile's FileInputStream.</param>
     */
    public IccProfile(FileInputStream fileStream) {
        byte[] profileDataLocal;
        try{
            profileDataLocal = new byte[fileStream.available()];
            fileStream.read(profileDataLocal, 0, profileDataLocal.length);
        } catch (Exception e){
            throw new GeneratorException(decoded[0] + e);
        }
        parseAndCompress(profileDataLocal);
    }

    private void parseAndCompress(byte[] profileDataLocal){
        // The header must carry the 'acsp' signature
        if (profileDataLocal.length < 200 || readInt32(profileDataLocal, 36) != 1633907568) {
            throw new GeneratorException(decoded[3]);
        }
        // Profile class: 'scnr', 'prtr', 'spac' or 'mntr'
        switch (readInt32(profileDataLocal, 12)) {
            case 1935896178:
            case 1886549106:
            case 1936744803:
            case 1835955314:
                break;
            default:
                throw new GeneratorException(decoded[2]);
        }
        // Colour space decides the number of components
        switch (readInt32(profileDataLocal, 16)) {
            case 1196573017:
                componentCount = 1;
                break;
            case 1129142603:
                componentCount = 4;
                break;
            case 1281450528:
                componentCount = 3;
                break;
            case 1380401696:
                componentCount = 3;
                break;
            default:
                throw new GeneratorException(decoded[1]);
        }

        Deflater deflater = new Deflater();
        deflater.setInput(profileDataLocal, 0, profileDataLocal.length);
        deflater.finish();
        int outputLength = (int)(profileDataLocal.length * 1.002F + 12.0F);
        byte[] output = new byte[outputLength];
        int compressedDataLength = deflater.deflate(output);
        this.profileData = new byte[compressedDataLength];
        System.arraycopy(output, 0, this.profileData, 0, compressedDataLength);
    }

    private int readInt32(byte[] data, int offset) {
        return data[offset++] << 24 | data[offset++] << 16 | data[offset++] << 8 | data[offset];
    }

    /**
     * Writes the ICC profile to the PDF document.
     * <param name="writer">The DocumentWriter to which the IccProfile is written.</param>
     */
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'N');
        writer.writeNumber(this.componentCount);
        writer.writeName(text_Length);
        writer.onSectionStart(this.profileData.length);
        writer.writeName(text_Filter);
        writer.writeName(text_FlateDecode);
        writer.writeDictionaryClose();
        writer.writeStream(this.profileData, this.profileData.length);
        writer.writeEndObject();
    }

    private static String toXorString(char[] data) {
        for (int index = 0, c = data.length; index < c; ++index) {
            data[index] =
                (char)(data[index] ^
                    (index % 5 == 0 ? 'u' :
                    index % 5 == 1 ? 'G' :
                    index % 5 == 2 ? '&' :
                    index % 5 == 3 ? '7' : '|'));
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= 124;
        return chars;
    }
}
