package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

/**
 * Writes small PDF files for the reading tests. The reader takes the startxref number through a hidden
 * charset name and so always starts at offset 0: these files put their newest cross-reference section there.
 */
final class TestPdf {
	/** Objects 1..n as given; a classic xref table (with the trailer entries given) at offset 0. */
	static byte[] classic(String trailer, String... objects) {
		return classic(trailer, objects, null);
	}

	/**
	 * With updates (a new body for object i+1 where updates[i] is not null), an incremental update: its section
	 * at offset 0 lists the new bodies (written at the end) and points with /Prev at the section of the objects.
	 */
	static byte[] classic(String trailer, String[] objects, String[] updates) {
		int[] offsets = new int[objects.length], newOffsets = new int[objects.length];
		String head = "", body = "", after = "", tail = "";
		for (int pass = 0; pass < 3; pass++) {
			String original = section(trailer, offsets, null);
			head = updates == null ? original : section(trailer + " /Prev " + (head.length() + body.length()), newOffsets, updates);
			after = updates == null ? "" : original;
			StringBuilder b = new StringBuilder("%PDF-1.4\n"), t = new StringBuilder();
			for (int i = 0; i < objects.length; i++) {
				offsets[i] = head.length() + b.length();
				b.append(object(i + 1, objects[i]));
			}
			body = b.toString();
			for (int i = 0; updates != null && i < updates.length; i++) {
				if (updates[i] != null) {
					newOffsets[i] = head.length() + body.length() + after.length() + t.length();
					t.append(object(i + 1, updates[i]));
				}
			}
			tail = t.toString();
		}
		return (head + body + after + tail + "startxref\n0\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String section(String trailer, int[] offsets, String[] only) {
		StringBuilder x = new StringBuilder("xref\n0 1\n0000000000 65535 f \n");
		for (int i = 0; i < offsets.length; i++) {
			if (only == null && i == 0)
				x.append("1 ").append(offsets.length).append('\n');
			if (only == null || only[i] != null)
				x.append(only == null ? "" : (i + 1) + " 1\n").append(String.format("%010d 00000 n \n", offsets[i]));
		}
		return x.append("trailer\n<< /Size ").append(offsets.length + 1).append(' ').append(trailer).append(" >>\n").toString();
	}

	/**
	 * Objects 2..n+1: the ones without a stream go into an object stream, the xref stream (object 1, Flate with
	 * PNG predictor 12) is at offset 0.
	 */
	static byte[] xrefStream(String trailer, String... objects) {
		int n = objects.length, objStm = n + 2;
		StringBuilder index = new StringBuilder(), packed = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (!objects[i].contains("stream")) {
				index.append(i + 2).append(' ').append(packed.length()).append(' ');
				packed.append(objects[i]).append('\n');
			}
		}
		String stm = "<< /Type /ObjStm /N " + index.toString().split(" ").length / 2 + " /First " + index.length() + " /Length "
				+ (index.length() + packed.length()) + " >>\nstream\n" + index + packed + "\nendstream";
		byte[] head = new byte[0];
		for (int headLength = -1; headLength != head.length;) {
			headLength = head.length;
			int at = headLength + 9, inStm = 0, size = n + 3;
			byte[] rows = new byte[size * 4];
			rows[3] = (byte) 255;
			rows[4] = 1;
			for (int i = 0; i <= n; i++) {
				String body = i < n ? objects[i] : stm;
				int row = (i + 2) * 4;
				if (i < n && !body.contains("stream")) {
					rows[row] = 2; rows[row + 1] = (byte) (objStm >> 8); rows[row + 2] = (byte) objStm; rows[row + 3] = (byte) inStm++;
				} else {
					rows[row] = 1; rows[row + 1] = (byte) (at >> 8); rows[row + 2] = (byte) at;
					at += object(i + 2, body).length();
				}
			}
			ByteArrayOutputStream predicted = new ByteArrayOutputStream();
			for (int r = 0; r < size; r++) {
				predicted.write(2);
				for (int c = 0; c < 4; c++)
					predicted.write(rows[r * 4 + c] - (r == 0 ? 0 : rows[r * 4 - 4 + c]));
			}
			byte[] data = deflate(predicted.toByteArray());
			String dict = "1 0 obj\n<< /Type /XRef /Size " + size + " /W [1 2 1] " + trailer
					+ " /Filter /FlateDecode /DecodeParms << /Predictor 12 /Columns 4 >> /Length " + data.length + " >>\nstream\n";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.writeBytes(dict.getBytes(StandardCharsets.ISO_8859_1));
			out.writeBytes(data);
			out.writeBytes("\nendstream\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
			head = out.toByteArray();
		}
		StringBuilder body = new StringBuilder("%PDF-1.5\n");
		for (int i = 0; i < n; i++)
			if (objects[i].contains("stream"))
				body.append(object(i + 2, objects[i]));
		body.append(object(objStm, stm)).append("startxref\n0\n%%EOF\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(head);
		out.writeBytes(body.toString().getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	/**
	 * Two pages (612x792, and 300x400 turned by 90), a Helvetica font, an outline item aimed at page 2 and an
	 * information dictionary; object numbers start at base + 1 (catalog) and end at base + 10 (Info).
	 */
	static String[] sample(int base) {
		String[] refs = new String[11];
		for (int i = 1; i <= 10; i++)
			refs[i] = (base + i) + " 0 R";
		return new String[] {
			"<< /Type /Catalog /Pages " + refs[2] + " /Outlines " + refs[8] + " >>",
			"<< /Type /Pages /Kids [" + refs[3] + " " + refs[5] + "] /Count 2 >>",
			"<< /Type /Page /Parent " + refs[2] + " /MediaBox [0 0 612 792] /Contents " + refs[4] + " /Resources << /Font << /F1 " + refs[6] + " >> >> >>",
			stream("BT /F1 12 Tf 72 700 Td (First page text) Tj ET"),
			"<< /Type /Page /Parent " + refs[2] + " /MediaBox [0 0 300 400] /Rotate 90 /Contents " + refs[7] + " /Resources << /Font << /F1 " + refs[6] + " >> >> >>",
			"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
			stream("BT /F1 12 Tf 20 300 Td (Second page text) Tj ET"),
			"<< /Type /Outlines /First " + refs[9] + " /Last " + refs[9] + " /Count 1 >>",
			"<< /Title (Chapter two) /Parent " + refs[8] + " /Dest [" + refs[5] + " /Fit] >>",
			"<< /Title (Sample title) /Author (Sample author) >>",
		};
	}

	static byte[] sample() {
		return classic("/Root 1 0 R /Info 10 0 R", sample(0));
	}

	static String stream(String data) {
		return "<< /Length " + data.length() + " >>\nstream\n" + data + "\nendstream";
	}

	private static String object(int number, String body) {
		return number + " 0 obj\n" + body + "\nendobj\n";
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		byte[] buffer = new byte[data.length + 64];
		int length = deflater.deflate(buffer);
		return java.util.Arrays.copyOf(buffer, length);
	}
}
