/*
 * Checks that drawing a document to a servlet response writes the PDF bytes to the given stream
 * and sets the response's content type, length and headers. The request and response are Mockito
 * mocks, so the test counts the calls made on them.
 */
package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.endsWith;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.dravomex.dynamicpdf.pageelements.Label;
import java.io.ByteArrayOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;

class DrawToWebTest {

	/**
	 * Builds a fresh one-page document on each call, left uncompressed so the label's text can be
	 * found in the output.
	 */
	private static Document document() {
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page();
		page.getElements().add(new Label("Served", 0, 0, 200, 20, Font.getHelvetica(), 12));
		document.getPages().add(page);
		return document;
	}

	@Test
	void writesThePdfWithItsLengthAndFileName() {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpServletResponse response = mock(HttpServletResponse.class);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		document().drawToWeb(request, response, out, "report.pdf", true);

		// The label's text must show up followed by the ' text operator.
		assertTrue(DocumentTest.text(out.toByteArray()).contains("(Served)'"));
		verify(response).setContentType(anyString());
		// The length set on the response must equal the number of bytes written to the stream.
		verify(response).setContentLength(out.size());
		verify(response).setHeader(anyString(), endsWith("report.pdf"));
	}

	@Test
	void setsCacheHeadersByConnectionUnlessExcluded() {
		HttpServletRequest plain = mock(HttpServletRequest.class);
		HttpServletResponse plainResponse = mock(HttpServletResponse.class);
		// A mocked request answers false to isSecure by default, so this is the plain, non-secure
		// case.
		document().drawToWeb(plain, plainResponse, new ByteArrayOutputStream());
		verify(plainResponse, times(6)).setHeader(anyString(), anyString());

		HttpServletRequest secure = mock(HttpServletRequest.class);
		when(secure.isSecure()).thenReturn(true);
		HttpServletResponse secureResponse = mock(HttpServletResponse.class);
		document().drawToWeb(secure, secureResponse, new ByteArrayOutputStream());
		// A secure request sets one header fewer than a plain one.
		verify(secureResponse, times(5)).setHeader(anyString(), anyString());

		HttpServletResponse bare = mock(HttpServletResponse.class);
		// The extra true argument cuts the same plain request down to a single header, against
		// six.
		document().drawToWeb(plain, bare, new ByteArrayOutputStream(), true);
		verify(bare, times(1)).setHeader(anyString(), anyString());
	}
}
