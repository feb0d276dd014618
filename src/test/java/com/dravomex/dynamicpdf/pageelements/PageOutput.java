package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Draws pages uncompressed and reads the output back as text. */
final class PageOutput {
	private static final Pattern STREAM = Pattern.compile("stream\n(.*?)endstream", Pattern.DOTALL);

	static String draw(Document document, Page... pages) {
		document.setCompressionLevel(0);
		for (Page page : pages)
			document.getPages().add(page);
		return new String(document.draw(), StandardCharsets.ISO_8859_1);
	}

	static String draw(Page... pages) {
		return draw(new Document(), pages);
	}

	/** The page content streams, in page order (the text-only streams with operators). */
	static List<String> contents(String pdf) {
		List<String> result = new ArrayList<>();
		Matcher m = STREAM.matcher(pdf);
		while (m.find())
			if (m.group(1).matches("(?s)[\\x09\\x0a\\x0d\\x20-\\x7e]*") && m.group(1).contains(" cm\n"))
				result.add(m.group(1));
		return result;
	}
}
