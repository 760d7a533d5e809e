package oms.mmc.encryption;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptionTest {

	@Test
	public void base64MatchesTheStandardVectorsWithPadding() {
		assertEquals("", Base64.encode(""));
		assertEquals("Zg==", Base64.encode("f"));
		assertEquals("Zm8=", Base64.encode("fo"));
		assertEquals("Zm9v", Base64.encode("foo"));
		assertEquals("Zm9vYmFy", Base64.encode("foobar"));
		// Bytes 0xfb 0xff give '+' and '/', not '-' and '_', and show that bytes above 127 are
		// read as unsigned.
		assertEquals("+/8=", Base64.encode(new byte[] { (byte) 0xfb, (byte) 0xff }));
	}

	@Test
	public void md5GivesTheHexDigest() {
		// 32 lowercase hex digits. The "01" in 9001 shows that each byte keeps its leading zero.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5Str(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5Str("abc"));
	}
}
