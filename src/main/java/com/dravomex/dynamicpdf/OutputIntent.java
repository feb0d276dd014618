package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class OutputIntent {

    /**
     * Null constructor.
     */
    OutputIntent() {
        this.outputCondition = null;
        this.outputConditionIdentifier = null;
        this.registryName = null;
        this.info = null;
        this.destOutputProfile = null;
    }

    /**
     * OutputIntent constructor.
     * @param outputCondition a String representing the condition
     *                        under which the document will be output.
     * @param outputConditionIdentifier a String  that identifies, either directly or indirectly, the characteristics
     *                                  of the target device.
     * @param registryName a String representing the registered identifier of the target
     *                     output condition.
     */
    public OutputIntent(String outputCondition, String outputConditionIdentifier, String registryName) {
        this(outputCondition, outputConditionIdentifier, registryName, "", null);
    }

    /**
     * OutputIntent constructor.
     * @param outputCondition a String representing the condition
     *                        under which the document will be output.
     * @param outputConditionIdentifier a String  that identifies, either directly or indirectly, the characteristics
     *                                  of the target device.
     * @param registryName a String representing the registered identifier of the target
     *                     output condition.
     * @param info a text string with additional information.
     */
    public OutputIntent(String outputCondition, String outputConditionIdentifier, String registryName, String info) {
        this(outputCondition, outputConditionIdentifier, registryName, info, null);
    }

    /**
     * OutputIntent constructor.
     * @param outputCondition a String representing the condition
     *                        under which the document will be output.
     * @param outputConditionIdentifier a String  that identifies, either directly or indirectly, the characteristics
     *                                  of the target device.
     * @param registryName a String representing the registered identifier of the target
     *                     output condition.
     * @param info a text string with additional information.
     * @param destOutputProfile an IccProfile representing a destination ICC output profile.
     */
    public OutputIntent(String outputCondition, String outputConditionIdentifier, String registryName, String info,
                        IccProfile destOutputProfile) {
        this.outputCondition = outputCondition;
        this.outputConditionIdentifier = outputConditionIdentifier;
        this.registryName = registryName;
        this.info = info;
        this.destOutputProfile = destOutputProfile;
    }

    /**
     * US Web coated Swop OuputIntent.
     * @return an OutputIntent.
     */
    public static OutputIntent getUSWebCoatedSwop() {
        return new OutputIntent(usWebCoatedSwopCondition, usWebCoatedSwopIdentifier, registry, usWebCoatedSwopInfo);
    }

    /**
     * Iso Web coated OuputIntent.
     * @return an OutputIntent.
     */
    public static OutputIntent getIsoWebCoated() {
        return new OutputIntent(isoWebCoatedCondition, isoWebCoatedIdentifier, registry, isoWebCoatedInfo);
    }

    /**
     * Iso Uncoated OuputIntent.
     * @return an OutputIntent.
     */
    public static OutputIntent getIsoUncoated() {
        return new OutputIntent(isoUncoatedCondition, isoUncoatedIdentifier, registry, isoUncoatedInfo);
    }

    /**
     * Iso Uncoated Yellowish OuputIntent.
     * @return an OutputIntent.
     */
    public static OutputIntent getIsoUncoatedYellowish() {
        return new OutputIntent(isoUncoatedYellowishCondition, isoUncoatedYellowishIdentifier,
                registry, isoUncoatedYellowishInfo);
    }

    /**
     * Iso Coated OuputIntent.
     * @return an OutputIntent.
     */
    public static OutputIntent getIsoCoated() {
        return new OutputIntent(isoCoatedCondition, isoCoatedIdentifier, registry, isoCoatedInfo);
    }

    /**
     * Ifra NewsPrint 28 OuputIntent.
     * @return an OutputIntent.
     */
    public static OutputIntent getIfraNewsPrint28() {
        return new OutputIntent(ifraNewsPrint28Condition, ifraNewsPrint28Identifier, registry, ifraNewsPrint28Info);
    }

    /**
     * Ifra NewsPrint 22 OuputIntent.
     * @return an OutputIntent.
     */
    public static OutputIntent getIfraNewsPrint22() {
        return new OutputIntent(ifraNewsPrint22Condition, ifraNewsPrint22Identifier, registry, ifraNewsPrint22Info);
    }

    static byte[] outputIntentTypeName = new byte[] {};

    static byte[] gtsPdfXSubtype = new byte[] {};

    static byte[] outputConditionKey = new byte[] {};

    static byte[] outputConditionIdentifierKey = new byte[] {};

    static byte[] registryNameKey = new byte[] {};

    static byte[] infoKey = new byte[] {};

    static byte[] destOutputProfileKey = new byte[] {};

    static byte[] gtsPdfASubtype = new byte[] {};

    void writeOutputIntent(DocumentWriter w) {
        w.writeDictionaryOpen();
        w.writeName(Resource.text_Type);
        w.writeName(outputIntentTypeName);
        w.writeName((byte) 'S');

        if (version == OutputIntentVersion.PDF_A) {
            w.writeName(gtsPdfASubtype);
            if (Enums.flag) {
                w.writeName(gtsPdfXSubtype);
            }
        } else {
            w.writeName(gtsPdfXSubtype);
        }

        if (info != null && info.length() > 0) {
            w.writeName(infoKey);
            w.writeText(info);
        }

        if (outputCondition != null && outputCondition.length() > 0) {
            w.writeName(outputConditionKey);
            w.writeText(outputCondition);
        }

        w.writeName(outputConditionIdentifierKey);
        w.writeText(outputConditionIdentifier);

        if (registryName != null && registryName.length() > 0) {
            w.writeName(registryNameKey);
            w.writeText(registryName);
        }

        writeDestOutputProfile(w);

        w.writeDictionaryClose();
    }

    void writeDestOutputProfile(DocumentWriter w) {
        if (destOutputProfile != null) {
            w.writeName(destOutputProfileKey);
            w.writeReference(destOutputProfile);
        }
    }

    /**
     * Gets the output condition.
     * @return a String representing the condition
     * under which the document will be output.
     */
    public String getOutputCondition() {
        return outputCondition;
    }

    /**
     * Sets the output condition.
     * @param outputCondition a String representing the condition
     * under which the document will be output.
     */
    public void setOutputCondition(String outputCondition) {
        this.outputCondition = outputCondition;
    }

    /**
     * Gets the output condition identifier.
     * @return a String that identifies, either directly or indirectly, the characteristics
     * of the target device.
     */
    public String getOutputConditionIdentifier() {
        return this.outputConditionIdentifier;
    }

    /**
     * Sets the output condition identifier.
     * @param outputConditionIdentifier a String that identifies, either directly or indirectly, the characteristics
     * of the target device.
     */
    public void setOutputConditionIdentifier(String outputConditionIdentifier) {
        this.outputConditionIdentifier = outputConditionIdentifier;
    }

    /**
     * Gets the registry name.
     * @return a String representing the registered identifier of the target
     * output condition.
     */
    public String getRegistryName() {
        return registryName;
    }

    /**
     * Sets the registry name.
     * @param registryName a String representing the registered identifier of the target
     * output condition.
     */
    public void setRegistryName(String registryName) {
        this.registryName = registryName;
    }

    /**
     * Gets the info.
     * @return a text string with additional information.
     */
    public String getInfo() {
        return info;
    }

    /**
     * Sets the info.
     * @param info text string with additional information.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * set destination output profile.
     * @param destOutputProfile destination output profile icc
     *                          stream.
     */
    public void setDestOutputProfile(IccProfile destOutputProfile) {
        this.destOutputProfile = destOutputProfile;
    }

    /**
     * Gets pdf output intent version.
     * @return output intent version.
     */
    public OutputIntentVersion getVersion() {
        return this.version;
    }

    /**
     * Sets the pdf output intent version.
     * @param version pdf output intent version.
     */
    public void setVersion(OutputIntentVersion version) {
        this.version = version;
    }

    private String outputCondition = null;

    private String outputConditionIdentifier = null;

    private String registryName = null;

    private String info = null;

    private IccProfile destOutputProfile = null;

    private OutputIntentVersion version = OutputIntentVersion.PDF_X;

    //region static strings

    private static String registry =
            decode(prepareChars(""));

    private static String isoUncoatedYellowishIdentifier =
            decode(prepareChars(""));
    private static String isoUncoatedYellowishInfo =
            decode(prepareChars(""));
    private static String isoUncoatedYellowishCondition =
            decode(prepareChars(""));

    private static String usWebCoatedSwopInfo =
            decode(prepareChars(""));
    private static String usWebCoatedSwopCondition =
            decode(prepareChars(""));
    private static String usWebCoatedSwopIdentifier =
            decode(prepareChars(""));

    private static String isoCoatedCondition =
            decode(prepareChars(""));

    private static String isoCoatedIdentifier =
            decode(prepareChars(""));
    private static String isoCoatedInfo =
            decode(prepareChars(""));

    private static String isoUncoatedCondition =
            decode(prepareChars(""));

    private static String isoUncoatedInfo =
            decode(prepareChars(""));
    private static String isoUncoatedIdentifier =
            decode(prepareChars(""));

    private static String isoWebCoatedIdentifier =
            decode(prepareChars(""));
    private static String isoWebCoatedCondition =
            decode(prepareChars(""));
    private static String isoWebCoatedInfo =
            decode(prepareChars(""));

    private static String ifraNewsPrint22Condition =
            decode(prepareChars(""));
    private static String ifraNewsPrint22Identifier =
            decode(prepareChars(""));
    private static String ifraNewsPrint22Info =
            decode(prepareChars(""));
    private static String ifraNewsPrint28Condition =
            decode(prepareChars(""));
    private static String ifraNewsPrint28Info =
            decode(prepareChars(""));
    private static String ifraNewsPrint28Identifier =
            decode(prepareChars(""));

    //endregion

    // Decodes the encoded string constants above.
    private static char[] prepareChars(String s){
        char[] c = s.toCharArray();
        if (c.length == 1){
            c[0] = (char)(c[0] ^ 0x2b);
        }
        return c;
    }

    private static String decode(char[] ch) {
        for (int i = 0, length = ch.length; i < length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 43;
                    break;
            }
            ch[i] = (char)(ch[i] ^ key);
        }
        return (new String(ch)).intern();
    }
}
