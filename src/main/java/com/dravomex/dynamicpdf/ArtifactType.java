package com.dravomex.dynamicpdf;

public final class ArtifactType extends Enums {
    /**
     * Entries are not in code order: getName maps code 0 to index 3 and code 3 to index 0, while
     * codes 1, 2 and 4 use their own index.
     */
    private static String[] names = new String[]{joinChars(splitChars("")), joinChars(splitChars("")), joinChars(splitChars("")), joinChars(splitChars("")), joinChars(splitChars(""))};
    public static final ArtifactType BACKGROUND = new ArtifactType(3);
    public static final ArtifactType LAYOUT = new ArtifactType(1);
    public static final ArtifactType NONE = new ArtifactType(4);
    public static final ArtifactType PAGE = new ArtifactType(2);
    public static final ArtifactType PAGINATION = new ArtifactType(0);
    public static final int VAR_BACKGROUND = 3;
    public static final int VAR_LAYOUT = 1;
    public static final int VAR_NONE = 4;
    public static final int VAR_PAGE = 2;
    public static final int VAR_PAGINATION = 0;

    private ArtifactType(int i) {
        super(i);
    }

    public String getName() {
        switch (getValue()) {
            case 0:
                return names[3];
            case 1:
                return names[1];
            case 2:
                return names[2];
            case 3:
                return names[0];
            case 4:
                return names[4];
            default:
                // Not reached by the constants, because the constructor is private and only codes
                // 0 to 4 are created here.
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object obj) {
        // Equality compares codes only, so two instances with the same value are equal.
        return obj instanceof ArtifactType ? ((ArtifactType) obj).getValue() == getValue() : false;
    }

    public String toString() {
        return getName();
    }

    private static char[] splitChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            // A lone character is XORed with 123 first, then joinChars XORs it again with 68 at
            // position 0.
            chars[0] = (char) (chars[0] ^ 123);
        }
        return chars;
    }

    private static String joinChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five positions, e.g. position 7 gives 7%5=2 and key 115.
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
