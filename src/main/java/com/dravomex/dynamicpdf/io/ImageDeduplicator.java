/*
 * Assigns PDF object numbers to resources, and reuses the number of an image already added when
 * its width, height, data length and message digest all match. add first looks up the resource's
 * uid in the inherited index map. For a marked PdfStream or an ImageData, it hashes the image
 * bytes and scans the recorded ImageInformation entries before recording a new one. A new resource
 * is appended to the inherited resource list and mapped to the current object number, which then
 * advances by the resource's required object count. clear drops the image records, so later adds
 * no longer match earlier images.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.imaging.ImageInformation;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfObjectResource;
import com.dravomex.dynamicpdf.merger.PdfStream;

import java.security.MessageDigest;
import java.util.ArrayList;

public class ImageDeduplicator extends ObjectTable2
{
	/**
	 * ImageInformation records, one per distinct image added since the last clear; null after
	 * clearImages until the next image is added.
	 */
	private ArrayList imageInfos = new ArrayList();
	/**
	 * Algorithm name passed to MessageDigest.getInstance; resolved once when the class loads.
	 */
	private static String digestAlgorithm=decodeString(decodeChars(""));
	
	public ImageDeduplicator(int capacity) 
	{
		super(capacity);
	}

	public ImageDeduplicator(int capacity,int maxSize) 
	{
		super(capacity,maxSize);
	}
	
	/**
	 * Hashes imgData with MessageDigest; any failure, including an unknown algorithm name, yields
	 * null, and findExisting treats a null digest as no match.
	 */
	private byte[] computeDigest(byte[] imgData)
	{
		byte[] digest=null;
		
		try
		{
			MessageDigest digester=null;
		
			digester=MessageDigest.getInstance(ImageDeduplicator.digestAlgorithm);
			digest=digester.digest(imgData);
		}
		catch(Exception ex)
		{
			// return null on failure
		}
		return digest;
	}
	
	/**
	 * Returns true only when both arrays have the same length and the same values in order;
	 * differing lengths return false before any element is read.
	 */
	private boolean sameBytes(byte[] first, byte[] second)
	{
		if (first.length!=second.length)
		{
			return false;
		}
		
		int i=0;
		// when the flag is set, the first comparison is made before the bound check
		boolean checkBound=!DocumentWriter.enabled;
		
		while (true)
		{
			if (checkBound && i>=first.length)
			{
				return true;
			}
			if (first[i]!=second[i])
			{
				return false;
			}
			i++;
			checkBound=true;
		}
	}
	
	/**
	 * Linear scan over the recorded images, with the cheap width, height and length checks run
	 * before the digest comparison. On a match it returns the object number stored in the index
	 * map under the matching record's uid, otherwise -1. Example: a 100x50 image of 5000 bytes
	 * matches only a record with those three values and an identical digest.
	 */
	private int findExisting(int length,byte[] digest,int w,int h)
	{
		ImageInformation ii=null;
		
		if (imageInfos!=null)
		{
			for (int i=0;i<imageInfos.size();i++)
			{
				ii=(ImageInformation)imageInfos.get(i);
				if (ii.getWidth()==w && ii.getHeight()==h && ii.getDataLength()==length)
				{
					// no digest when the digest name is empty: nothing counts as the same image
					if (digest!=null && sameBytes(digest,ii.getDigest()))
					{
						Long key=new Long(ii.getUid());
						// The map value is converted to an int through its string form.
						return Integer.parseInt(""+this.getIndexMap().get(key));
					}
				}
			}
		}
		return -1;
	}
	
	public int add(Resource resource)
	{
		Long key=new Long(resource.getUid());
		// The same resource added again (same uid) gets the number it got first, without hashing
		// its data again.
		if (super.getIndexMap().containsKey(key))
		{
			return Integer.parseInt(""+super.getIndexMap().get(key));
		}
			
		byte[] imgData=null;
		int width=0;
		int height=0;
		byte[] digest=null;
		long uid;
		        
		if (resource instanceof PdfObjectResource)
		{
			PdfObjectResource pdr=(PdfObjectResource)resource;
			uid=pdr.getUid();
			
			PdfObject pdfObj=pdr.getObject();
			
			// Only marked streams take part in matching; other PdfObjectResources skip it and go
			// straight to numbering below.
			if (pdfObj instanceof PdfStream && ((PdfStream)pdfObj).isMarked())
			{
				PdfStream stm=(PdfStream)pdfObj;
				imgData=stm.getDecodedBytes();
				digest=computeDigest(imgData);
				// For these streams the first and second offsets serve as the width and height
				// compared in findExisting.
				width=((PdfStream)pdfObj).getFirstOffset();
				height=((PdfStream)pdfObj).getSecondOffset();
				
				int existingIndex=findExisting(imgData.length,digest,width,height);
				
				// A matched image returns the earlier image's number and is neither added to the
				// resource list nor entered in the index map.
				if (existingIndex>0)
				{
					return existingIndex;
				}
				
				// Record this image so later identical images map to it; the uid links the record
				// to the index map entry written below.
				ImageInformation ii=new ImageInformation(width,height,digest,imgData.length,uid);
				if (imageInfos==null)
				{
					imageInfos=new ArrayList();
				}
				imageInfos.add(ii);
			}
		}
		else if (resource instanceof ImageData)
		{
			ImageData imgData2=(ImageData)resource;
			imgData=imgData2.getData();
			digest=computeDigest(imgData);
			width=imgData2.getWidth();
			height=imgData2.getHeight();
			uid=resource.getUid();
			
			int existingIndex=findExisting(imgData.length,digest,width,height);
			
			if (existingIndex>0)
			{
				return existingIndex;
			}
			
			ImageInformation ii=new ImageInformation(width,height,digest,imgData.length,uid);
			if (imageInfos==null)
			{
				imageInfos=new ArrayList();
			}
			imageInfos.add(ii);
		}
		
		// The resource takes the current number and the counter then skips by
		// getRequiredPdfObjects: at 12 with 3 required objects it returns 12 and the next resource
		// starts at 15.
		int currentObjectNumber=super.getCurrentObjectNumber();
		super.getResources().add(resource);
		super.getIndexMap().put(new Long(resource.getUid()),new Integer(currentObjectNumber));
		super.setCurrentObjectNumber(super.getCurrentObjectNumber()+resource.getRequiredPdfObjects());
		return currentObjectNumber;
	}
	
	/**
	 * Resets only the image records; the inherited index map and resource list are left as they
	 * are.
	 */
	void clear()
	{
		clearImages();
	}

	void clearImages()
	{
		imageInfos=null;
	}
	
	/**
	 * A one-character input has that char XORed with 22; inputs of any other length pass through
	 * unchanged.
	 */
	private static char[] decodeChars(String encoded)
	{
		char[] decoded=encoded.toCharArray();
		
		if (decoded.length==1)
		{
			decoded[0]^=22;
		}
		return decoded;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then returns the interned
	 * string.
	 */
	private static String decodeString(char[] d)
	{
		char c;
		int length=d.length;
		
		for (int d_index=0;length>d_index;d_index++)
		{
			c=d[d_index];
			switch (d_index%5)
			{
				case 0:
					d[d_index]=(char)(c^101);
					break;
				case 1:
					d[d_index]=(char)(c^105);
					break;
				case 2:
					d[d_index]=(char)(c^89);
					break;
				case 3:
					d[d_index]=(char)(c^22);
					break;
				default:
					d[d_index]=(char)(c^22);
					break;
			}
		}
		return new String(d).intern();
	}
}
