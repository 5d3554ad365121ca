/*
 * Signs text with a Base64 PKCS#8 RSA private key and verifies it with a Base64 X.509 public key.
 * Both use SHA1withRSA over the UTF-8 bytes, and signatures travel as standard Base64. Keys are
 * decoded again on every call.
 */
package com.dorbetor.util;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * SHA1withRSA 签名与验签，密钥为 Base64
 */
public class RSAHelper {

	private static final String SIGN_ALGORITHM = "SHA1withRSA";

	public static String sign(String content, String privateKey) throws Exception {
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
		signature.update(content.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	public static boolean verify(String content, String publicKey, String sign) throws Exception {
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
		signature.update(content.getBytes("UTF-8"));
		// A well-formed but wrong signature returns false. Malformed Base64 throws
		// IllegalArgumentException, which _checkResStr also treats as invalid.
		return signature.verify(Base64.getDecoder().decode(sign));
	}
}
