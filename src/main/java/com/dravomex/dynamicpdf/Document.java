package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.cryptography.RC4128Security;
import com.dravomex.dynamicpdf.forms.Form;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OutlineDictionaryResource;
import com.dravomex.dynamicpdf.io.SignatureDictionary;
import com.dravomex.dynamicpdf.merger.FormFlatteningOptions;
import com.dravomex.dynamicpdf.pageelements.forms.SignatureWidget;
import com.dravomex.dynamicpdf.xmp.XmpMetadata;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class represents the generated PDF file.
 */
public class Document
{
	protected static byte[] text_Metadata;

	static byte[] pageZoomKey;
	private static byte[] authorKey;
	private static byte[] creatorKey;
	private static byte[] keywordsKey;
	private static byte[] subjectKey;
	private static byte[] titleKey;
	private static byte[] producerKey;
	private static byte[] creationDateKey;
	private static byte[] pageLayoutKey;
	private static byte[] singlePageLayoutName;
	private static byte[] oneColumnLayoutName;
	private static byte[] twoColumnLeftName;
	private static byte[] twoColumnRightName;
	private static byte[] twoPageLeftName;
	private static byte[] twoPageRightName;
	private static byte[] pageModeKey;
	private static byte[] outlinesModeName;
	private static byte[] fullScreenModeName;
	private static byte[] useOutlinesName;
	private static byte[] useThumbsName;
	private static byte[] useAttachmentsName;
	private static byte[] acroFormKey;
	private static byte[] xyzZoomName;
	private static byte[] fitZoomName;
	private static byte[] fitWidthZoomName;
	private static byte[] fitHeightZoomName;
	private static byte[] fitBboxZoomName;
	private static byte[] typeKey;
	private static byte[] catalogName;
	private static byte[] outlinesKey;
	private static byte[] pagesKey;
	private static byte[] namesKey;
	private static byte[] noneModeName;
	private static byte[] markInfoKey;
	private static byte[] markedKey;
	private static byte[] suspectsKey;
	private static byte[] userPropertiesKey;
	private static byte[] structTreeRootKey;
	private static byte[] infoDateKey;
	private static byte[] languageKey;
	private PageList pages;
	private ViewerPreferences viewerPreferences;
	private Template template;
	private Template stampTemplate;
	private OutlineList outlines;
	private PageZoom initialPageZoom;
	private PageMode initialPageMode;
	private PageLayout initialPageLayout;
	private Security security;
	private Form form;
	private int initialPage;
	private String author;
	private String producer;

	private boolean compressed;
	private static PdfVersion defaultPdfVersion;
	private static PdfFormat defaultPdfFormat;
	private String creator;
	private String keywords;
	private String subject;
	private int compressionLevel;
	private String title;
	private String language;
	private int licenseFlags;
	private SectionList sections;
	private static int instanceCounter;

	private PdfVersion pdfVersion;
	private PdfFormat pdfFormat;

	private XmpMetadata xmpMetadata;
	private DocumentJavaScriptList javaScripts;
	private com.dravomex.dynamicpdf.merger.PdfDictionaryObject mergeSource;

	private static String productName;
	private static byte[] productNameBytes;
	private static byte majorVersion;
	private static byte minorVersion;
	private static byte patchVersion;
	private static int buildNumber;
	private static char[] productNameChars;

	private EmbeddedFileList embeddedFiles;

	private static byte[] pdfXKey;
	private static byte[] gtsKey;
	private static byte[] trappedKey;
	private static byte[] trappedTrueName;
	private static byte[] trappedFalseName;
	private static byte[] pdfX3Text;
	private static byte[] pdfX1aText;
	private static byte[] pdfX1aSecondaryText;
	private static byte[] pdfX2Text;
	private static byte[] pdfX1Text;
	private static byte[] pdfX1aTextB;
	private static byte[] pdfX1999Text;

	private PdfXVersion pdfXVersion;
	private Trapped trapped;
	private OutputIntentList outputIntents;

	private com.dravomex.dynamicpdf.merger.StringObject pdfXOutputIntent;

	private com.dravomex.dynamicpdf.merger.StringObject secondaryOutputIntent;
	private Date creationDate;
	private PdfNameObject markInfo;
	private boolean pageLayoutSet;
	private Hashtable signatures;
	private CertifyingPermission certifyingPermission;
	private static byte[] signatureFieldKey;
	private static byte[] permsKey;
	private TagOptions tagOptions;
	private StructureTreeRoot tagSettings;
	private int tagDepth;
	private boolean tagged;
	private boolean altText;
	private boolean structureTagged;
	private FormFlatteningOptions formFlattening;

	private DocumentOptimization optimization;
	private CustomPropertyList customProperties;
	static Class loaderClass;
	private static String[] strings =
	{ decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
			decodeString(encodeChars("")),
			decodeString(encodeChars(""))

	};

	static
	{
		text_Metadata = new byte[]
		{};
		pageZoomKey = new byte[]
		{};
		defaultPdfVersion = PdfVersion.v1_4;
		defaultPdfFormat = PdfFormat.SINGLEPASS;
		authorKey = new byte[]
		{};
		creatorKey = new byte[]
		{};
		keywordsKey = new byte[]
		{};
		subjectKey = new byte[]
		{};
		titleKey = new byte[]
		{};
		producerKey = new byte[]
		{};
		creationDateKey = new byte[]
		{};
		pageLayoutKey = new byte[]
		{};
		singlePageLayoutName = new byte[]
		{};
		oneColumnLayoutName = new byte[]
		{};
		twoColumnLeftName = new byte[]
		{};
		twoColumnRightName = new byte[]
		{};
		twoPageLeftName = new byte[]
		{};
		twoPageRightName = new byte[]
		{};
		pageModeKey = new byte[]
		{};
		outlinesModeName = new byte[]
		{};
		fullScreenModeName = new byte[]
		{};
		useOutlinesName = new byte[]
		{};
		useThumbsName = new byte[]
		{};
		useAttachmentsName = new byte[]
		{};
		acroFormKey = new byte[]
		{};
		xyzZoomName = new byte[]
		{ 88, 89, 90 };
		fitZoomName = new byte[]
		{};
		fitWidthZoomName = new byte[]
		{};
		fitHeightZoomName = new byte[]
		{};
		fitBboxZoomName = new byte[]
		{};
		typeKey = new byte[]
		{};
		catalogName = new byte[]
		{};
		outlinesKey = new byte[]
		{};
		pagesKey = new byte[]
		{};
		namesKey = new byte[]
		{};
		noneModeName = new byte[]
		{};
		markInfoKey = new byte[]
		{};
		markedKey = new byte[]
		{};
		suspectsKey = new byte[]
		{};
		userPropertiesKey = new byte[]
		{};
		structTreeRootKey = new byte[]
		{};
		infoDateKey = new byte[]
		{};
		languageKey = new byte[]
		{};

		instanceCounter = 0;
		pdfXKey = new byte[]
		{};
		gtsKey = new byte[]
		{};
		trappedKey = new byte[]
		{};
		trappedTrueName = new byte[]
		{};
		trappedFalseName = new byte[]
		{};
		pdfX3Text = new byte[]
		{};
		pdfX1aText = new byte[]
		{};
		pdfX1aSecondaryText = new byte[]
		{};
		pdfX2Text = new byte[]
		{};
		pdfX1Text = new byte[]
		{};
		pdfX1aTextB = new byte[]
		{};
		pdfX1999Text = new byte[]
		{};
		signatureFieldKey = new byte[]
		{};
		permsKey = new byte[]
		{};
		try
		{
			Properties properties = new Properties();
			// the class and resource names are hidden literals: an emptied name reads nothing
			String loaderName = decodeString(encodeChars(""));
			if (loaderName.length() > 0)
			properties.load((loaderClass == null ? (loaderClass = loadClass(loaderName)) : loaderClass)
					.getResourceAsStream(decodeString(encodeChars(""))));
			productName = "";
			if (!properties.isEmpty())
			{
				productName = new StringBuffer()
						.append(properties.getProperty(decodeString(encodeChars(""))).trim()).append(decodeString(encodeChars(""))).append(properties.getProperty(decodeString(encodeChars(""))).trim()).toString();
				String[] versionParts = properties.getProperty(decodeString(encodeChars(""))).trim().split(strings[22]);
				majorVersion = (byte) Integer.parseInt(versionParts[0]);
				minorVersion = (byte) Integer.parseInt(versionParts[1]);
				patchVersion = (byte) Integer.parseInt(versionParts[2]);
				buildNumber = Integer.parseInt(properties.getProperty(decodeString(encodeChars(""))));
			}
			if (buildNumber > 0) 
				productName = new StringBuffer().append(productName).append(decodeString(encodeChars(""))).append(buildNumber).append("").toString();
			productNameBytes = productName.length() == 0 ? new byte[0] : productName.getBytes(decodeString(encodeChars("")));
			productNameChars = productName.toCharArray();
		}
		catch (UnsupportedEncodingException e)
		{
			throw new GeneratorException(new StringBuffer().append(decodeString(encodeChars(""))).append(e).toString());
		}
		catch (Exception e)
		{
			throw new GeneratorException(new StringBuffer().append(decodeString(encodeChars(""))).append(e).toString());
		}
	}

	public Document()
	{
		this.pages = new PageList();
		this.viewerPreferences = new ViewerPreferences();
		this.template = null;
		this.stampTemplate = null;
		this.outlines = new OutlineList(null);
		this.initialPageZoom = PageZoom.RETAIN;
		this.initialPageMode = PageMode.AUTO;
		this.initialPageLayout = PageLayout.SINGLE_PAGE;
		this.security = null;
		this.form = null;
		this.initialPage = 1;
		this.author = "";
		this.producer = null;
		this.creator = "";
		this.keywords = "";
		this.subject = "";
		this.title = "";
		this.language = null;
		this.compressionLevel = 6;
		this.licenseFlags = 0;

		this.pdfVersion = defaultPdfVersion;
		this.pdfFormat = defaultPdfFormat;
		this.javaScripts = null;
		this.mergeSource = null;
		this.embeddedFiles = null;
		this.pdfXVersion = PdfXVersion.NONE;
		this.trapped = Trapped.UNKNOWN;
		this.outputIntents = null;
		this.pdfXOutputIntent = null;
		this.secondaryOutputIntent = null;
		this.creationDate = new Date();
		this.markInfo = null;
		this.pageLayoutSet = true;
		this.signatures = null;
		this.tagOptions = null;
		this.tagDepth = 0;
		this.tagged = true;
		this.altText = false;
		this.structureTagged = false;
		this.formFlattening = null;
		this.compressed = true;
		this.optimization = null;
		this.customProperties = null;
		this.sections = new SectionList(this);
		if (Enums.flag) Resource.resourceCount += 1;
	}

	/**
	 * Returns the product build number
	 * @return product build number
	 */
	public static int getProductBuildNumber()
	{
		return buildNumber;
	}

	/**
	 * Returns the product version
	 * @return product version
	 */
	public static String getProductVersion()
	{
		return new StringBuffer().append(majorVersion).append("").append(minorVersion).append("").append(patchVersion).toString();
	}

	/**
	 * This method adds a license key.
	 * @param key
	 *            The license key.
	 * @return boolean Returns false if the license key is not valid.
	 */
	public static boolean addLicense(String key)
	{
		return License.addLicense(key);
	}

	/**
	 * This method returns a byte array containing the raw PDF file.
	 * @return byte[] Byte array of the PDF file.
	 */
	public byte[] draw()
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		draw(outputStream);
		byte[] pdfBytes = outputStream.toByteArray();
		try
		{
			outputStream.close();
			outputStream = null;
		}
		catch (IOException e)
		{
			throw new GeneratorException(new StringBuffer().append(strings[3]).append(e).toString());
		}
		return pdfBytes;
	}

	/**
	 * This method outputs the generated PDF to a file.
	 * @param fileName
	 *            A String that specifies the name of the PDF file including
	 *            full path information.
	 */
	public void draw(String fileName)
	{
		try
		{
			FileOutputStream fileStream = new FileOutputStream(fileName);
			draw(fileStream);
			fileStream.close();
		}
		catch (IOException e)
		{
			throw new GeneratorException(e.getMessage());
		}
	}

	/**
	 * This method returns a byte array containing the raw PDF file with the
	 * digital signatures filled in.
	 * @return byte[] byte array containing the digitally signed file.
	 */
	private byte[] drawWithSignatures()
	{
		boolean flag = Enums.flag;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		DocumentWriter documentWriter = DocumentWriter.createWriter(outputStream, this, pdfFormat);
		documentWriter.allocateObjectEntries(this.signatures.size());
		if ((this.pdfVersion.equals(PdfVersion.v1_3)) || (this.pdfVersion.equals(PdfVersion.v1_4)))
		{
			this.pdfVersion = PdfVersion.v1_5;
		}
		documentWriter.draw();
		byte[] pdfBytes = outputStream.toByteArray();
		Iterator signatureIterator = this.signatures.values().iterator();
		boolean skipCheck = flag;
		for (int j = 0; skipCheck || j < this.signatures.size(); j++)
		{
			skipCheck = false;
			if (documentWriter.getObjectEntries()[j].getSignatureData() != null)
			{
				// fill in the byte range: "[0 start length rest]"
				int position = documentWriter.getObjectEntries()[j].getByteRangeOffset();
				pdfBytes[(position++)] = 91;
				pdfBytes[(position++)] = 48;
				pdfBytes[(position++)] = 32;
				byte[] numberBytes = new Integer(documentWriter.getObjectEntries()[j].getContentsOffset()).toString().getBytes();
				System.arraycopy(numberBytes, 0, pdfBytes, position, numberBytes.length);
				position += numberBytes.length;
				pdfBytes[(position++)] = 32;
				numberBytes = new Integer(documentWriter.getObjectEntries()[j].getContentsOffset() + documentWriter.getObjectEntries()[j].getContentsLength()).toString().getBytes();
				System.arraycopy(numberBytes, 0, pdfBytes, position, numberBytes.length);
				position += numberBytes.length;
				pdfBytes[(position++)] = 32;
				numberBytes = new Integer(pdfBytes.length - (documentWriter.getObjectEntries()[j].getContentsOffset() + documentWriter.getObjectEntries()[j].getContentsLength())).toString().getBytes();
				System.arraycopy(numberBytes, 0, pdfBytes, position, numberBytes.length);
				position += numberBytes.length;
				pdfBytes[(position++)] = 93;

				// the signed data is the whole file without the contents placeholder
				byte[] signedBytes = new byte[pdfBytes.length - documentWriter.getObjectEntries()[j].getContentsLength()];
				System.arraycopy(pdfBytes, 0, signedBytes, 0, documentWriter.getObjectEntries()[j].getContentsOffset());
				System.arraycopy(pdfBytes, documentWriter.getObjectEntries()[j].getContentsOffset() + documentWriter.getObjectEntries()[j].getContentsLength(), signedBytes, documentWriter.getObjectEntries()[j]
						.getContentsOffset(), pdfBytes.length - (documentWriter.getObjectEntries()[j].getContentsOffset() + documentWriter.getObjectEntries()[j].getContentsLength()));

				SignatureData signatureData = (SignatureData) signatureIterator.next();
				Certificate certificate = signatureData.getCertificate();
				SignatureBlock signatureBlock = new SignatureBlock(certificate, signedBytes);
				byte[] encodedSignature = signatureBlock.getEncoded();
				if ((documentWriter.getObjectEntries()[j].getTimestampServer() != null) && (!documentWriter.getObjectEntries()[j].getTimestampServer().getUrl().equals("")))
				{
					byte[] signatureBytes = signatureBlock.getSignatureBytes();
					byte[] digest = null;
					try
					{
						MessageDigest messageDigest = MessageDigest.getInstance(strings[29]);
						messageDigest.update(signatureBytes);
						digest = messageDigest.digest();
					}
					catch (NoSuchAlgorithmException e)
					{
						digest = null;
					}
					if (digest != null)
					{
						TimestampClient timestampClient = new TimestampClient();
						byte[] timestampBytes = timestampClient.requestTimestamp(digest, strings[30], documentWriter.getObjectEntries()[j].getTimestampServer());
						SignatureAttribute signatureAttribute = new SignatureAttribute(strings[31], timestampBytes);
						signatureBlock.setSignatureBytes(signatureAttribute.encode());
						encodedSignature = signatureBlock.getEncoded();
					}
				}
				position = documentWriter.getObjectEntries()[j].getContentsOffset();
				pdfBytes[(position++)] = 60;
				byte[] encodedContents = SignatureDictionary.toHex(encodedSignature);

				System.arraycopy(encodedContents, 0, pdfBytes, position, encodedContents.length);

				position += encodedContents.length;
				encodedContents = null;

				// pad the rest of the placeholder with '0'
				int padding = documentWriter.getObjectEntries()[j].getContentsOffset() + documentWriter.getObjectEntries()[j].getContentsLength() - position - 1;
				boolean skipPadCheck = flag;
				for (int count = 0; skipPadCheck || count < padding; count++)
				{
					skipPadCheck = false;
					pdfBytes[(position++)] = 48;
				}
				pdfBytes[(position++)] = 62;
			}
		}
		return pdfBytes;
	}

	/**
	 * This method returns the generated file by filling in the information in
	 * the provided OutputStream object.
	 * @param destinationStream
	 *            The OutputStream object where the file bytes are to be
	 *            written.
	 */
	public void draw(OutputStream destinationStream)
	{
		if (this.pages.isComplete()) this.tagOptions = null;
		if ((this.tagOptions != null) && (this.tagSettings == null))
		{
			requireLicense(3);
			this.tagSettings = new StructureTreeRoot();
		}
		if ((getSecurity() != null) && (getPdfVersion().getValue() < getSecurity().getPdfVersion().getValue())) setPdfVersion(getSecurity().getPdfVersion());

		if (((this.security instanceof RC4128Security)) && !getSecurity().getAllowFormFilling2() && !getSecurity().getAllowTemplateEdit()) throw new GeneratorException(strings[2]);

		try
		{

			if ((this.signatures == null) || (this.signatures.size() == 0))
			{
				DocumentWriter documentWriter = DocumentWriter.createWriter(destinationStream, this, this.pdfFormat);
				documentWriter.draw();
				destinationStream.flush();
				if (!Enums.flag) return;
			}
			destinationStream.write(drawWithSignatures());
		}
		catch (IOException e)
		{
			throw new GeneratorException(e.getMessage());
		}
	}

	/**
	 * This method writes the PDF to the given response.
	 * @param request
	 *            An HttpServletRequest object.
	 * @param response
	 *            An HttpServletResponse object.
	 * @param outStream
	 *            An OutputStream object.
	 */
	public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream outStream)
	{
		drawToWebInternal(request, response, outStream, false, strings[21], false);
	}

	/**
	 * This method writes the PDF to the given response.
	 * @param request
	 *            An HttpServletRequest object.
	 * @param response
	 *            An HttpServletResponse object.
	 * @param outStream
	 *            An OutputStream object.
	 * @param excludeHeaders
	 *            Exclude response headers.
	 */
	public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream outStream, boolean excludeHeaders)
	{
		drawToWebInternal(request, response, outStream, excludeHeaders, strings[21], false);
	}

	/**
	 * This method writes the PDF to the given response.
	 * @param request
	 *            An HttpServletRequest object.
	 * @param response
	 *            An HttpServletResponse object.
	 * @param outStream
	 *            An OutputStream object.
	 * @param fileName
	 *            File name.
	 */
	public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream outStream, String fileName)
	{
		drawToWebInternal(request, response, outStream, false, fileName, false);
	}

	/**
	 * This method writes the PDF to the given response.
	 * @param request
	 *            An HttpServletRequest object.
	 * @param response
	 *            An HttpServletResponse object.
	 * @param outStream
	 *            An OutputStream object.
	 * @param fileName
	 *            File name.
	 * @param inlineList
	 *            Selects the alternative header value for the file name.
	 */
	public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream outStream, String fileName, boolean inlineList)
	{
		drawToWebInternal(request, response, outStream, false, fileName, inlineList);
	}

	private void drawToWebInternal(HttpServletRequest request, HttpServletResponse response, OutputStream outStream, boolean excludeHeaders, String fileName, boolean inlineList)
	{
		boolean flag = Enums.flag;
		if ((this.tagOptions != null) && (this.tagSettings == null))
		{
			requireLicense(3);
			this.tagSettings = new StructureTreeRoot();
		}
		response.setContentType(strings[11]);
		String headerName = strings[4];
		if (!excludeHeaders)
		{
			response.setHeader(headerName, strings[10]);
			Date expiryDate = Calendar.getInstance().getTime();
			expiryDate.setTime(expiryDate.getTime() + 10000L);
			SimpleDateFormat dateFormat = new SimpleDateFormat(strings[17]);
			dateFormat.setTimeZone(TimeZone.getTimeZone(strings[5]));
			response.setHeader(strings[8], dateFormat.format(expiryDate));
			if (!request.isSecure())
			{
				response.setHeader(strings[9], strings[12]);
				response.setHeader(headerName, strings[13]);
				response.setHeader(headerName, strings[15]);
				if (flag)
				{
					response.setHeader(headerName, strings[6]);
					response.setHeader(strings[9], strings[18]);
				}
			}
			else
			{
				response.setHeader(headerName, strings[6]);
				response.setHeader(strings[9], strings[18]);
			}
		}
		if (inlineList)
		{
			response.setHeader(strings[14], new StringBuffer().append(strings[7]).append(fileName).append("").toString());
			if (flag) response.setHeader(strings[14], new StringBuffer().append(strings[16]).append(fileName).append("").toString());
		}
		else
		{
			response.setHeader(strings[14], new StringBuffer().append(strings[16]).append(fileName).append("").toString());
		}
		try
		{
			if ((this.signatures == null) || (this.signatures.size() == 0))
			{
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				DocumentWriter documentWriter = DocumentWriter.createWriter(outputStream, this, this.pdfFormat);
				documentWriter.draw();
				response.setContentLength(outputStream.size());
				outputStream.writeTo(outStream);
				outStream.flush();
				if (!flag) return;
			}
			byte[] pdfBytes = drawWithSignatures();
			response.setContentLength(pdfBytes.length);
			outStream.write(pdfBytes);
			outStream.flush();
		}
		catch (IOException e)
		{
			throw new GeneratorException(e.getMessage());
		}
	}

	/**
	 * This method adds the given feature flag to the required licenses.
	 * @param featureFlag
	 *            An int that signifies feature flag.
	 */
	public void requireLicense(int featureFlag)
	{
		this.licenseFlags |= featureFlag;
	}

	/**
	 * This method adds the default feature flag to the required licenses.
	 */
	public void requireLicense()
	{
		requireLicense(1);
	}

	/**
	 * This method is used to digitally sign the PDF document with a Certificate
	 * object.
	 * @param signatureFieldName
	 *            A String specifying the name of a signature form field on
	 *            which the signature is to appear.
	 * @param certificate
	 *            The certificate object used to digitally sign the document.
	 */
	public void sign(String signatureFieldName, Certificate certificate)
	{
		sign(signatureFieldName, certificate, null);
	}

	/**
	 * This method is used to digitally sign the PDF document with a Certificate
	 * object, optionally using the timestamp server of the certificate.
	 * @param signatureFieldName
	 *            A String specifying the name of a signature form field on
	 *            which the signature is to appear.
	 * @param certificate
	 *            The certificate object used to digitally sign the document.
	 * @param enableTimestampServer
	 *            To enable the timestamp server.
	 */
	public void sign(String signatureFieldName, Certificate certificate, boolean enableTimestampServer)
	{
		TimestampServer timestampServer = null;
		if (enableTimestampServer)
		{
			if ((certificate.getTimestampServerUrl() != null) && (!certificate.getTimestampServerUrl().equals("")))
			{
				timestampServer = new TimestampServer(certificate.getTimestampServerUrl());
			}
		}
		sign(signatureFieldName, certificate, timestampServer);
	}

	/**
	 * This method is used to digitally sign the PDF document with a Certificate
	 * object and TimestampServer which optionally adds time stamping to the
	 * document.
	 * @param signatureFieldName
	 *            A String specifying the name of a signature form field on
	 *            which the signature is to appear.
	 * @param certificate
	 *            The certificate object used to digitally sign the document.
	 * @param timestampServer
	 *            A TimestampServer that contains the information about the
	 *            authority.
	 */
	public void sign(String signatureFieldName, Certificate certificate, TimestampServer timestampServer)
	{
		if (this.signatures == null)
		{
			this.signatures = new Hashtable();
			if (!Enums.flag)
			{
				SignatureData signatureData = new SignatureData(certificate, timestampServer);
				this.signatures.put(signatureFieldName, signatureData);
				return;
			}
		}
		throw new GeneratorException(strings[0]);
	}

	/**
	 * This method is used to digitally certify the PDF document with a
	 * Certificate object.
	 * @param signatureFieldName
	 *            A String specifying the name of a signature form field on
	 *            which the signature is to appear.
	 * @param certificate
	 *            The certificate object used to digitally sign the document.
	 * @param permission
	 *            The proper permissions associated with the PDF document.
	 */
	public void certify(String signatureFieldName, Certificate certificate, CertifyingPermission permission)
	{
		sign(signatureFieldName, certificate);
		this.certifyingPermission = permission;
	}

	/**
	 * This method is used to digitally certify the PDF document with a
	 * Certificate object and TimestampServer which optionally adds time
	 * stamping to the document.
	 * @param signatureFieldName
	 *            A String specifying the name of a signature form field on
	 *            which the signature is to appear.
	 * @param certificate
	 *            The certificate object used to digitally sign the document.
	 * @param timestampServer
	 *            A TimestampServer that contains the information about the
	 *            authority.
	 * @param permission
	 *            The proper permissions associated with the PDF document.
	 */
	public void certify(String signatureFieldName, Certificate certificate, TimestampServer timestampServer, CertifyingPermission permission)
	{
		sign(signatureFieldName, certificate, timestampServer);
		this.certifyingPermission = permission;
	}

	/**
	 * This method is used to digitally certify the PDF document with a
	 * Certificate object, optionally using the timestamp server of the
	 * certificate.
	 * @param signatureFieldName
	 *            A String specifying the name of a signature form field on
	 *            which the signature is to appear.
	 * @param certificate
	 *            The certificate object used to digitally sign the document.
	 * @param enableTimestampServer
	 *            To enable the timestamp server.
	 * @param permission
	 *            The proper permissions associated with the PDF document.
	 */
	public void certify(String signatureFieldName, Certificate certificate, boolean enableTimestampServer, CertifyingPermission permission)
	{
		sign(signatureFieldName, certificate, enableTimestampServer);
		this.certifyingPermission = permission;
	}

	/**
	 * Gets a value that represents the default format of the output file.
	 * @return PdfFormat PDF output format
	 */
	public static PdfFormat getDefaultPdfFormat()
	{
		return defaultPdfFormat;
	}

	/**
	 * Sets a value that specifies the default format of the output file.
	 * @param value
	 *            PDF output format
	 */
	public static void setDefaultPdfFormat(PdfFormat value)
	{
		defaultPdfFormat = value;
	}

	/**
	 * This property specifies the default PDF version of the output file.
	 * @return defaultPdfVersion
	 */
	public static PdfVersion getDefaultPdfVersion()
	{
		return defaultPdfVersion;
	}

	/**
	 * This method sets the default PDF version of the output file.
	 * @param value
	 *            The PDF version as a PdfVersion instance.
	 */
	public static void setDefaultPdfVersion(PdfVersion value)
	{
		defaultPdfVersion = value;
	}

	/**
	 * Gets a value that specifies the page viewing of the output file.
	 * @return ViewerPreferences ViewerPreferences
	 */
	public ViewerPreferences getViewerPreferences()
	{
		return this.viewerPreferences;
	}

	public void setTemplate(Template template)
	{
		this.template = template;
	}

	public Template getTemplate()
	{
		return this.template;
	}

	public void setStampTemplate(Template stampTemplate)
	{
		this.stampTemplate = stampTemplate;
	}

	public Template getStampTemplate()
	{
		return this.stampTemplate;
	}

	/**
	 * This method returns the collection of document sections associated with
	 * the generated document.
	 * @return SectionList A collection of document sections associated with the
	 *         generated document.
	 */
	public SectionList getSections()
	{
		return this.sections;
	}

	public void setPdfFormat(PdfFormat pdfFormat)
	{
		this.pdfFormat = pdfFormat;
	}

	/**
	 * This property specifies the format of the output file.
	 * @return PdfFormat PdfFormat
	 */
	public PdfFormat getPdfFormat()
	{
		return this.pdfFormat;
	}

	/**
	 * This property specifies the output intents of the output file. The
	 * output intent collection is created on first access.
	 * @return OutputIntentList OutputIntentList that contains collection of
	 *         output intent
	 */
	public OutputIntentList getOutputIntents()
	{
		if (this.outputIntents == null) this.outputIntents = new OutputIntentList();
		return this.outputIntents;
	}

	/**
	 * This property specifies the trapping of the output file.
	 * @return Trapped Value that specifies the trapping of the output file
	 */
	public Trapped getTrapped()
	{
		return this.trapped;
	}

	/**
	 * This property specifies the trapping of the output file.
	 * @param trapped
	 *            Trapped Value that specifies the trapping of the output file
	 */
	public void setTrapped(Trapped trapped)
	{
		this.trapped = trapped;
	}

	/**
	 * This property specifies the PDF/X version of the output file.
	 * @return PdfX version
	 */
	public PdfXVersion getPdfXVersion()
	{
		if (this.pdfXOutputIntent == null) return this.pdfXVersion;
		String versionText = this.pdfXOutputIntent.getText();
		if (versionText.equals(strings[23])) return PdfXVersion.PDF_X_3_2003;
		if (versionText.equals(strings[28])) return PdfXVersion.PDF_X_3_2002;
		if (versionText.equals(strings[26])) return PdfXVersion.PDF_X_2_2003;
		if (versionText.equals(strings[26]))
		{
			if (this.secondaryOutputIntent == null) return PdfXVersion.PDF_X_1_2001;
			if (this.secondaryOutputIntent.getText().equals(strings[27])) return PdfXVersion.PDF_X_1a_2001;
			if (this.secondaryOutputIntent.getText().equals(strings[24])) return PdfXVersion.PDF_X_1a_2003;
			return PdfXVersion.PDF_X_1_2001;
		}
		if (versionText.equals(strings[27])) return PdfXVersion.PDF_X_1a_2001;
		if (versionText.equals(strings[24])) return PdfXVersion.PDF_X_1a_2003;
		if (versionText.equals(strings[25])) return PdfXVersion.PDF_X_1_1999;
		return PdfXVersion.NONE;
	}

	/**
	 * This property specifies the PDF/X version of the output file.
	 * @param pdfXVersion
	 *            A PdfXVersion instance. The default value is NONE.
	 */
	public void setPdfXVersion(PdfXVersion pdfXVersion)
	{
		this.pdfXOutputIntent = null;
		this.secondaryOutputIntent = null;
		this.pdfXVersion = pdfXVersion;
	}

	/**
	 * This gets the creation date of the output file.
	 * @return Date object
	 */
	public Date getCreationDate()
	{
		return this.creationDate;
	}

	/**
	 * This property returns the collection of pages associated with a document.
	 * @return PageList The pages of the document.
	 */
	public PageList getPages()
	{
		return this.pages;
	}

	/**
	 * This returns an OutlineList object that represents the collection of
	 * bookmarks of the document.
	 * @return OutlineList The collection of bookmarks associated with the
	 *         document.
	 */
	public OutlineList getOutlines()
	{
		return this.outlines;
	}

	/**
	 * This property specifies the zoom level that the document is to open at.
	 * The default value is PageZoom.RETAIN.
	 * @param initialPageZoom
	 *            The desired PageZoom option.
	 */
	public void setInitialPageZoom(PageZoom initialPageZoom)
	{
		this.initialPageZoom = initialPageZoom;
	}

	/**
	 * This property specifies the zoom level that the document is to open at.
	 * @return PageZoom object
	 */
	public PageZoom getInitialPageZoom()
	{
		return this.initialPageZoom;
	}

	/**
	 * This property is used to set document initial view mode.
	 * @param initialPageMode
	 *            The desired PageMode option.
	 */
	public void setInitialPageMode(PageMode initialPageMode)
	{
		this.initialPageMode = initialPageMode;
	}

	/**
	 * This property returns document initial view mode.
	 * @return PageMode object
	 */
	public PageMode getInitialPageMode()
	{
		return this.initialPageMode;
	}

	/**
	 * This method specifies the initial page the viewer application will open
	 * at.
	 * @param page
	 *            The page number to open at.
	 */
	public void setInitialPage(int page)
	{
		this.initialPage = page;
	}

	/**
	 * This property returns the initial page layout of the document.
	 * @return PageLayout the page layout
	 */
	public PageLayout getInitialPageLayout()
	{
		return this.initialPageLayout;
	}

	/**
	 * This property sets the initial page layout parameter of the document
	 * generated.
	 * @param initialPageLayout
	 *            The initial page layout
	 */
	public void setInitialPageLayout(PageLayout initialPageLayout)
	{
		this.pageLayoutSet = true;
		this.initialPageLayout = initialPageLayout;
	}

	/**
	 * This property specifies the page the viewing application is to open on.
	 * When generating new files, the default is 1.
	 * @return int An int indicating the page number on which the reader
	 *         application is to open on.
	 */
	public int getInitialPage()
	{
		return this.initialPage;
	}

	/**
	 * This property specifies the document producer metadata.
	 * @return the producer of the PDF output file
	 */
	public String getProducer()
	{
		if (this.producer == null) return productName;
		return this.producer;
	}

	/**
	 * This property specifies the document producer metadata.
	 * @param producer
	 *            the producer of the PDF output file
	 */
	public void setProducer(String producer)
	{
		this.producer = producer;
	}

	/**
	 * This method sets the author metadata of the document.
	 * @param author
	 *            A String value to be used as the "Author" document metadata.
	 */
	public void setAuthor(String author)
	{
		this.author = author;
	}

	/**
	 * This property returns the author metadata.
	 * @return String
	 */
	public String getAuthor()
	{
		return this.author;
	}

	public String getLanguage()
	{
		return this.language;
	}

	/**
	 * Specifies the natural language for all text in the document.
	 * @param language
	 *            Specifies the natural language for all text in the document
	 *            with the ISO 639 standard and optional ISO 3166 country code.
	 */
	public void setLanguage(String language)
	{
		this.language = language;
	}

	/**
	 * This method sets the creator metadata of the document.
	 * @param creator
	 *            A String value to be used as the "Creator" document metadata.
	 */
	public void setCreator(String creator)
	{
		this.creator = creator;
	}

	/**
	 * This property returns the creator metadata.
	 * @return String creator metadata
	 */
	public String getCreator()
	{
		return this.creator;
	}

	/**
	 * This method sets the keywords metadata of the document.
	 * @param keywords
	 *            A String value to be used as the "Keywords" document metadata.
	 */
	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	/**
	 * This property returns the keywords metadata.
	 * @return String keywords string
	 */
	public String getKeywords()
	{
		return this.keywords;
	}

	/**
	 * This method sets the subject metadata of the document.
	 * @param subject
	 *            A String value to be used as the "Subject" document metadata.
	 */
	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	/**
	 * This property returns the subject metadata.
	 * @return String subject string
	 */
	public String getSubject()
	{
		return this.subject;
	}

	/**
	 * This method sets the title metadata of the document.
	 * @param title
	 *            A String value to be used as the "Title" document metadata.
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * This property returns the title of the document.
	 * @return String document title
	 */
	public String getTitle()
	{
		return this.title;
	}

	/**
	 * This property specifies the custom properties of the output file.
	 * @return CustomPropertyList
	 */
	public CustomPropertyList getCustomProperties()
	{
		if (this.customProperties == null)
		{
			this.customProperties = new CustomPropertyList();
			return this.customProperties;
		}
		return this.customProperties;
	}

	/**
	 * This method sets the compression level of the PDF file.
	 * @param compressionLevel
	 *            An int that specifies the compression level (0 - 9). The
	 *            default value is 6.
	 */
	public void setCompressionLevel(int compressionLevel)
	{
		if ((compressionLevel <= 9) && (compressionLevel >= 0))
		{
			this.compressionLevel = compressionLevel;
			return;
		}
		throw new IllegalArgumentException(strings[1]);
	}

	/**
	 * This property returns the compression level of the PDF file
	 * @return int compression level (0 to 9)
	 */
	public int getCompressionLevel()
	{
		return this.compressionLevel;
	}

	/**
	 * This property sets the security object used to apply encryption and
	 * security related privilege settings on a PDF document.
	 * @param value
	 *            A Security object.
	 */
	public void setSecurity(Security value)
	{
		this.security = value;
	}

	/**
	 * This property returns the security object used to apply encryption and
	 * security related privilege settings on a PDF document.
	 * @return Security object
	 */
	public Security getSecurity()
	{
		return this.security;
	}

	/**
	 * This property returns the form of the document, creating it if needed.
	 * @return Form
	 */
	public Form getForm()
	{
		if (this.form == null)
		{
			this.form = new Form();
			requireLicense(1);
		}
		return this.form;
	}

	public int getRequiredLicenses()
	{
		return this.licenseFlags;
	}

	public Form ensureForm()
	{
		if (this.form == null)
		{
			this.form = new Form();
		}
		return this.form;
	}

	/**
	 * This property specifies the PDF version.
	 * @return the PDF version of the PDF output document.
	 */
	public PdfVersion getPdfVersion()
	{
		return this.pdfVersion;
	}

	/**
	 * Sets the PDF version.
	 * @param pdfVersion
	 *            The PDF version of the output document.
	 */
	public void setPdfVersion(PdfVersion pdfVersion)
	{
		this.pdfVersion = pdfVersion;
	}

	/**
	 * This property specifies the Extensible Metadata Platform metadata to be
	 * used with the PDF output file.
	 * @return XmpMetadata the extensible metadata of the PDF output file
	 */
	public XmpMetadata getXmpMetadata()
	{
		return this.xmpMetadata;
	}

	/**
	 * This property specifies the Extensible Metadata Platform metadata to be
	 * used with the PDF output file.
	 * @param xmpMetadata
	 *            XMP metadata
	 */
	public void setXmpMetadata(XmpMetadata xmpMetadata)
	{
		this.xmpMetadata = xmpMetadata;
	}

	/**
	 * This property determines if the features used by the document are not
	 * covered by a license.
	 * @return true if license is missing
	 */
	public boolean isLicenseMissing()
	{
		return !License.isProductLicensed(this.licenseFlags);
	}

	int getInstanceCounter()
	{
		return instanceCounter;
	}

	public int getLicenseFlags()
	{
		return this.licenseFlags;
	}

	public static byte getMajorVersion()
	{
		return majorVersion;
	}

	public static byte getMinorVersion()
	{
		return minorVersion;
	}

	public static byte getPatchVersion()
	{
		return patchVersion;
	}

	public static int getProductBuild()
	{
		return buildNumber;
	}

	public static char[] getProductNameChars()
	{
		return productNameChars;
	}

	public void setMergeSource(com.dravomex.dynamicpdf.merger.PdfDictionaryObject value)
	{
		this.mergeSource = value;
	}

	public PdfNameObject getMarkInfo()
	{
		if (this.markInfo == null) this.markInfo = new PdfNameObject();
		return this.markInfo;
	}

	public EmbeddedFileList getEmbeddedFiles()
	{
		if (this.embeddedFiles == null) this.embeddedFiles = new EmbeddedFileList();
		return this.embeddedFiles;
	}

	public DocumentJavaScriptList getJavaScripts()
	{
		if (this.javaScripts == null) this.javaScripts = new DocumentJavaScriptList();
		return this.javaScripts;
	}

	FormFieldList getFormFields()
	{
		if (this.form == null) this.form = new Form();
		return this.form.getFields();
	}

	public FormFieldList getFieldsByPath(String[] path, int count)
	{
		FormFieldList fields = getFormFields();
		boolean skipCheck = Enums.flag;
		for (int i = 0; skipCheck || i < count; i++)
		{
			skipCheck = false;
			FormField field = fields.getFormField(path[i]);
			if (field == null)
			{
				field = new FormField(path[i]);
				fields.add(field);
			}

			fields = field.getChildFields();
		}
		return fields;
	}

	public FormFieldList getFieldsByName(String fullName)
	{
		if ((fullName == null) || (fullName.length() == 0)) return getFormFields();
		String[] pathParts = fullName.split(strings[22]);
		return getFieldsByPath(pathParts, pathParts.length);
	}

	public void writeDocumentInfo(DocumentWriter documentWriter)
	{
		boolean flag = Enums.flag;
		if ((this.outlines.size() > 0) && (this.outlines.isModified())) requireLicense(1);
		if (this.javaScripts != null) requireLicense(this.javaScripts.getStateFlags());
		if ((this.form != null) && (this.form.getFields().size() > 0) && (this.form.isXfaDataIgnored())) 
      requireLicense(13);
		if (this.xmpMetadata != null) requireLicense(3);
		if (this.embeddedFiles != null) requireLicense(this.embeddedFiles.getModifiedFlag());
		if (this.outputIntents != null) requireLicense(this.outputIntents.getPdfVersionFlag());
		documentWriter.writeBeginObject();
		documentWriter.writeDictionaryOpen();
		if (this.author.length() > 0)
		{
			documentWriter.writeName(authorKey);
			documentWriter.writeText(this.author);
		}
		if (this.creator.length() > 0)
		{
			documentWriter.writeName(creatorKey);
			documentWriter.writeText(this.creator);
		}
		if (this.keywords.length() > 0)
		{
			documentWriter.writeName(keywordsKey);
			documentWriter.writeText(this.keywords);
		}
		if (this.subject.length() > 0)
		{
			documentWriter.writeName(subjectKey);
			documentWriter.writeText(this.subject);
		}
		if (this.title.length() > 0)
		{
			documentWriter.writeName(titleKey);
			documentWriter.writeText(this.title);
		}
		documentWriter.writeName(producerKey);
		if (this.producer != null)
		{
			documentWriter.writeText(this.producer);
			if (flag) documentWriter.writeText(productNameBytes);
		}
		else
		{
			documentWriter.writeText(productNameBytes);
		}
		documentWriter.writeName(creationDateKey);
		StringBuffer dateBuffer = new StringBuffer(strings[20]);
		dateBuffer.append(new SimpleDateFormat(strings[19]).format(this.creationDate));
		if (dateBuffer.length() >= 3) dateBuffer.insert(dateBuffer.length() - 3, '\''); // the date pattern is a hidden literal
		documentWriter.writeText(dateBuffer.toString());
		if (this.customProperties != null)
		{
			requireLicense(1);
			HashMap properties = this.customProperties.getProperties();
			Iterator keyIterator = properties.keySet().iterator();
			boolean skipCheck = flag;
			while (skipCheck || keyIterator.hasNext())
			{
				skipCheck = false;
				String key = (String) keyIterator.next();
				String value = (String) properties.get(key);
				documentWriter.writeName(key);
				documentWriter.writeText(value);
			}
		}
		writeTrailerInfo(documentWriter);
		documentWriter.writeDictionaryClose();
		documentWriter.writeEndObject();
	}

	public void writeRoot(DocumentWriter documentWriter)
	{
		documentWriter.writeBeginObject();
		documentWriter.writeDictionaryOpen();
		documentWriter.writeName(typeKey);
		documentWriter.writeName(catalogName);
		drawRootEntries(documentWriter);
		documentWriter.writeDictionaryClose();
		documentWriter.writeEndObject();
	}

	private void writePageLayout(DocumentWriter documentWriter)
	{
		boolean flag = Enums.flag;
		switch (this.initialPageLayout.getValue())
		{
		case 0:
			documentWriter.writeName(pageLayoutKey);
			documentWriter.writeName(oneColumnLayoutName);
			if (!flag) return;
		case 1:
			documentWriter.writeName(pageLayoutKey);
			documentWriter.writeName(singlePageLayoutName);
			if (!flag) return;
		case 2:
			documentWriter.writeName(pageLayoutKey);
			documentWriter.writeName(twoColumnLeftName);
			if (!flag) return;
		case 3:
			documentWriter.writeName(pageLayoutKey);
			documentWriter.writeName(twoColumnRightName);
			if (!flag) return;
		case 4:
			documentWriter.writeName(pageLayoutKey);
			documentWriter.writeName(twoPageLeftName);
			if (!flag) return;
		case 5:
			documentWriter.writeName(pageLayoutKey);
			documentWriter.writeName(twoPageRightName);
		}
	}

	private void writePageMode(DocumentWriter documentWriter)
	{
		boolean flag = Enums.flag;
		switch (this.initialPageMode.getValue())
		{
		case 0:
			if (this.outlines.size() <= 0) return;
			documentWriter.writeName(pageModeKey);
			documentWriter.writeName(useOutlinesName);
			if (!flag) return;
		case 1:
			documentWriter.writeName(pageModeKey);
			documentWriter.writeName(outlinesModeName);
			if (!flag) return;
		case 6:
			documentWriter.writeName(pageModeKey);
			documentWriter.writeName(fullScreenModeName);
			if (!flag) return;
		case 2:
			documentWriter.writeName(pageModeKey);
			documentWriter.writeName(useOutlinesName);
			if (!flag) return;
		case 3:
			documentWriter.writeName(pageModeKey);
			documentWriter.writeName(useThumbsName);
			if (!flag) return;
		case 4:
			documentWriter.writeName(pageModeKey);
			documentWriter.writeName(useAttachmentsName);
			if (!flag) return;
		case 5:
			documentWriter.writeName(pageModeKey);
			documentWriter.writeName(noneModeName);
		}
	}

	protected void writeMetadata(DocumentWriter documentWriter)
	{
		if (this.xmpMetadata != null)
		{
			this.xmpMetadata.setCustomProperties(this.customProperties);
			documentWriter.writeName(text_Metadata);
			documentWriter.writeReference(this.xmpMetadata);
		}
	}

	public void setCompressed(boolean compressed)
	{
		this.compressed = compressed;
	}

	protected void drawRootEntries(DocumentWriter documentWriter)
	{
		boolean flag = Enums.flag;
		OutlineDictionaryResource outlineResource;
		documentWriter.writeName(pagesKey);
		documentWriter.writeReference(documentWriter.getPosition());
		if (this.outlines.size() > 0)
		{
			documentWriter.writeName(outlinesKey);
			outlineResource = new OutlineDictionaryResource(this.outlines, documentWriter.getResources().getCurrentObjectNumber());
			documentWriter.setTrailerObjectNumber(documentWriter.getResources().addUnique(outlineResource));
			documentWriter.writeReference(documentWriter.getTrailerObjectNumber());
		}
		writeMetadata(documentWriter);
		if (this.pageLayoutSet) writePageLayout(documentWriter);
		writePageMode(documentWriter);
		this.viewerPreferences.draw(documentWriter);
		this.sections.draw(documentWriter);
		writeJavaScriptAndFiles(documentWriter);
		if (((this.form != null) && (this.form.getFields().size() > 0)) || ((this.form != null) && (this.form.hasXfaData())))
		{
			this.form.fireFormFieldsAdded();
			documentWriter.writeName(acroFormKey);
			documentWriter.writeReference(this.form);
		}
		if ((this.certifyingPermission != null) && (this.certifyingPermission.getValue() != 0))
		{
			ArrayList resourceList = documentWriter.getResources().getResources();
			boolean skipCheck = flag;
			for (int k = 0; skipCheck || k < resourceList.size(); k++)
			{
				skipCheck = false;
				if (resourceList.get(k) instanceof SignatureWidget)
				{
					SignatureWidget signatureWidget = (SignatureWidget) resourceList.get(k);
					if ((getSignatures() != null) && (getSignatures().containsKey(signatureWidget.getSignature().getName())))
					{
						documentWriter.writeName(permsKey);
						documentWriter.writeDictionaryOpen();
						documentWriter.writeName(signatureFieldKey);
						documentWriter.writeReference(signatureWidget.getAppearanceId());
						if (!flag) break;
					}
				}
			}
			documentWriter.writeDictionaryClose();
		}
		if (this.initialPageZoom != PageZoom.NONE)
		{
			documentWriter.writeName(pageZoomKey);
			writePageDestination(documentWriter);
		}
		if (this.outputIntents != null) this.outputIntents.writeOutputIntents(documentWriter);
		if ((this.language != null) && (this.language.equals("") != true))
		{
			documentWriter.writeName(languageKey);
			documentWriter.writeText(this.language);
		}
		if (this.markInfo != null) this.markInfo.writeTo(documentWriter);
		if (((getTag() != null) || (this.tagSettings != null) || (isStructureTagged())) && ((this.tagged) || ((this.tagSettings != null) && (this.tagSettings.isMarkedContent())) || (this.altText)))
		{
			documentWriter.writeName(markInfoKey);
			documentWriter.writeDictionaryOpen();
			if (this.tagged)
			{
				documentWriter.writeName(markedKey);
				documentWriter.writeByte((byte) 32);
				documentWriter.finish();
			}
			if ((this.tagSettings != null) && (this.tagSettings.isMarkedContent()))
			{
				documentWriter.writeName(userPropertiesKey);
				documentWriter.writeByte((byte) 32);
				documentWriter.finish();
			}
			if (this.altText)
			{
				documentWriter.writeName(suspectsKey);
				documentWriter.writeByte((byte) 32);
				documentWriter.finish();
			}
			documentWriter.writeDictionaryClose();
		}
		if (this.tagSettings != null)
		{
			documentWriter.writeName(structTreeRootKey);
			documentWriter.writeReference(documentWriter.getResources().add(this.tagSettings));
		}
	}

	void writeJavaScriptAndFiles(DocumentWriter documentWriter)
	{
		if ((this.javaScripts != null) || (this.mergeSource != null) || (this.embeddedFiles != null))
		{
			documentWriter.writeName(namesKey);
			documentWriter.writeReferenceUnique(new NamesDictionary(this.javaScripts, this.mergeSource, this.embeddedFiles));
		}
	}

	/**
	 * This method writes the initial page destination for the selected zoom.
	 * @param documentWriter
	 *            The DocumentWriter the destination is written to.
	 */
	protected void writePageDestination(DocumentWriter documentWriter)
	{
		boolean flag = Enums.flag;
		switch (this.initialPageZoom.getValue())
		{
		case 0:
			documentWriter.writeArrayOpen();
			documentWriter.writeReference(documentWriter.getPageObject(this.initialPage));
			documentWriter.writeName(xyzZoomName);
			documentWriter.writeNull();
			documentWriter.writeNull();
			documentWriter.writeNull();
			documentWriter.writeArrayClose();
			if (!flag) return;
		case 1:
			documentWriter.writeArrayOpen();
			documentWriter.writeReference(documentWriter.getPageObject(this.initialPage));
			documentWriter.writeName(fitZoomName);
			documentWriter.writeArrayClose();
			if (!flag) return;
		case 2:
			documentWriter.writeArrayOpen();
			documentWriter.writeReference(documentWriter.getPageObject(this.initialPage));
			documentWriter.writeName(fitWidthZoomName);
			documentWriter.writeArrayClose();
			if (!flag) return;
		case 3:
			documentWriter.writeArrayOpen();
			documentWriter.writeReference(documentWriter.getPageObject(this.initialPage));
			documentWriter.writeName(fitHeightZoomName);
			documentWriter.writeArrayClose();
			if (!flag) return;
		case 4:
			documentWriter.writeArrayOpen();
			documentWriter.writeReference(documentWriter.getPageObject(this.initialPage));
			documentWriter.writeName(fitBboxZoomName);
			documentWriter.writeArrayClose();
		}
	}

	public CertifyingPermission getCertifyingPermission()
	{
		return this.certifyingPermission;
	}

	public Hashtable getSignatures()
	{
		return this.signatures;
	}

	void writeTrailerInfo(DocumentWriter documentWriter)
	{
		boolean flag = Enums.flag;
		documentWriter.writeName(infoDateKey);
		StringBuffer dateBuffer = new StringBuffer(strings[20]);
		dateBuffer.append(new SimpleDateFormat(strings[19]).format(this.creationDate));
		if (dateBuffer.length() >= 3) dateBuffer.insert(dateBuffer.length() - 3, '\''); // the date pattern is a hidden literal
		documentWriter.writeText(dateBuffer.toString());
		if (this.outputIntents == null) return;
		if (this.trapped != Trapped.UNKNOWN)
		{
			documentWriter.writeName(trappedKey);
			if (this.trapped == Trapped.TRUE)
			{
				documentWriter.writeName(trappedTrueName);
				if (flag) documentWriter.writeName(trappedFalseName);
			}
			else
			{
				documentWriter.writeName(trappedFalseName);
			}
		}
		if (this.pdfXOutputIntent == null)
		{
			switch (this.pdfXVersion.getValue())
			{
			case 3:
				documentWriter.writeName(pdfXKey);
				documentWriter.writeText(pdfX3Text);
				if (!flag) break;
			case 2:
				documentWriter.writeName(pdfXKey);
				documentWriter.writeText(pdfX1aText);
				documentWriter.writeName(gtsKey);
				documentWriter.writeText(pdfX1aSecondaryText);
				if (!flag) break;
			case 6:
				documentWriter.writeName(pdfXKey);
				documentWriter.writeText(pdfX2Text);
				if (!flag) break;
			case 5:
				documentWriter.writeName(pdfXKey);
				documentWriter.writeText(pdfX1Text);
				if (!flag) break;
			case 4:
				documentWriter.writeName(pdfXKey);
				documentWriter.writeText(pdfX1aTextB);
				if (!flag) break;
			case 0:
				documentWriter.writeName(pdfXKey);
				documentWriter.writeText(pdfX1999Text);
				if (!flag) break;
			case 1:
				documentWriter.writeName(pdfXKey);
				documentWriter.writeText(pdfX1aText);
			}
			if (!flag) return;
		}
		documentWriter.writeName(pdfXKey);
		this.pdfXOutputIntent.draw(documentWriter);
		if (this.secondaryOutputIntent != null)
		{
			documentWriter.writeName(gtsKey);
			this.secondaryOutputIntent.draw(documentWriter);
		}
	}

	public void setPdfXOutputIntent(com.dravomex.dynamicpdf.merger.ObjectContext objectContext, com.dravomex.dynamicpdf.merger.StringObject pdfXIntent, com.dravomex.dynamicpdf.merger.StringObject secondaryIntent, com.dravomex.dynamicpdf.merger.PdfArray outputIntentArray)
	{
		this.pdfXVersion = PdfXVersion.NONE;
		this.pdfXOutputIntent = pdfXIntent;
		this.secondaryOutputIntent = secondaryIntent;
		this.outputIntents = null;
		if (outputIntentArray != null) this.outputIntents = new OutputIntentList(objectContext, outputIntentArray);
	}

	public TagOptions getTag()
	{
		return this.tagOptions;
	}

	public void setTag(TagOptions tagOptions)
	{
		this.tagOptions = tagOptions;
	}

	public StructureTreeRoot getTagSettings()
	{
		return this.tagSettings;
	}

	public void setTagSettings(StructureTreeRoot tagSettings)
	{
		this.tagSettings = tagSettings;
	}

	public int getTagDepth()
	{
		return this.tagDepth;
	}

	public void setTagDepth(int tagDepth)
	{
		this.tagDepth = tagDepth;
	}

	public void setTagged(boolean tagged)
	{
		this.tagged = tagged;
	}

	public void setAltText(boolean altText)
	{
		this.altText = altText;
	}

	public boolean isStructureTagged()
	{
		return this.structureTagged;
	}

	public void setStructureTagged(boolean structureTagged)
	{
		this.structureTagged = structureTagged;
	}

	public boolean isPageLayoutSet()
	{
		return this.pageLayoutSet;
	}

	public void setPageLayoutSet(boolean pageLayoutSet)
	{
		this.pageLayoutSet = pageLayoutSet;
	}

	public void setFormFlattening(FormFlatteningOptions value)
	{
		boolean flag = Enums.flag;
		if (value != null)
		{
			this.formFlattening = value;
			ensureForm().setOutput(FormOutput.FLATTEN);
			switch (value.getDigitalSignatures().getValue())
			{
			case 0:
				ensureForm().setSignatureFieldsOutput(FormFieldOutput.FLATTEN);
				if (!flag) return;
			case 1:
				ensureForm().setSignatureFieldsOutput(FormFieldOutput.REMOVE);
				if (!flag) return;
			case 2:
				ensureForm().setSignatureFieldsOutput(FormFieldOutput.RETAIN);
			}
		}
	}

	public FormFlatteningOptions getFormFlattening()
	{
		return this.formFlattening;
	}

	public DocumentOptimization getOptimization()
	{
		return this.optimization;
	}

	public void setOptimization(DocumentOptimization optimization)
	{
		this.optimization = optimization;
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static char[] encodeChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x11;
		return chars;
	}

	// XOR each character with a key that repeats every five characters
	private static String decodeString(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 38;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 17;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
