/*
 * Holds one setting, how digitally signed form fields are flattened, which starts as FLATTEN and
 * can be replaced through the constructor or the setter.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * Options for flattening the form fields of a merged document (see Document.setFormFlattening).
 */
public class FormFlatteningOptions
{
    /**
     * The no-argument constructor keeps this default, so signature fields are flattened unless
     * told otherwise.
     */
    private SignatureFieldFlatteningOptions digitalSignatures = SignatureFieldFlatteningOptions.FLATTEN;

    public FormFlatteningOptions()
    {
    }

    public FormFlatteningOptions(SignatureFieldFlatteningOptions digitalSignatures)
    {
        this.digitalSignatures = digitalSignatures;
    }

    public SignatureFieldFlatteningOptions getDigitalSignatures()
    {
        return this.digitalSignatures;
    }

    public void setDigitalSignatures(SignatureFieldFlatteningOptions value)
    {
        this.digitalSignatures = value;
    }
}
