package com.dorbetor.util;

/**
 * SDK 配置：平台地址与密钥
 */
public class ConstValue {
	// 平台接口地址，可用系统属性 easypay.url 指定
	public static final String BASE_URL = System.getProperty("easypay.url", "http://localhost:9999/payapi/");

	// 应用私钥 (PKCS#8, Base64)，用于请求签名
	public static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAJbcQ1sfIGQPErQnoNMyFVkFA9L3HCJjkLSjxHwYQQe83ySj/XgY88OPxE3yVWMeIZbu+a2PuL8Tr7AnbGMbEzPAVTgXGV8biYi56L82iLGfrj2i//dH3Ez88D42kdIluWeBs0RYxWtO8Bh6snj35Knu+bWvWuIrTUBlTFTbucWfAgMBAAECgYBJvsWMUyRt1TJy75Y991MZL4rlg1d09g/kRdQER4Tuh+Taz/FVVnk+xVYUNlyINc/8rLhPoByTB0gQR81DixYwqaeefshdzSmQ150WR1eEa/Qurc57orJrkXm13WZjsu6RU2fPPDuaokGVcGcPTciOrp+qiEdFla97nnBh+eq18QJBAOFvbZOJL/cClyCFv1zV0M180b50BbVNVU+cbX8ezbYVVSg/7d2pDFwcHlotkq9DDmYunoFKUukya6xQyAifbxECQQCrUG+soCATXR+X4INbYWWkTPHrg28OUR2sr5eGYyBs9C6nQbegMZ2gTOjYyv945LH/0JVBrxJnrGT8leMBAUmvAkBBJ1A3DLY1IKWG+8DD1vQC/6kq7yNbM9+NI7uturxffKjg+iEIKDxvPp0zGOrFBo9Zzu12loGB7lWaNrqpa1LRAkEAnH17pbsX0dhtNbV3CJBt4qoPC04isndSnh5AUhhW1HAx9cNIU+M+0+GtievVdr+iAcatsTSVoXKPRVQ96vscLQJBAIrhetuRw4+fsGh2kwIN1ZLpUDVzMeQY+04gM3PMb7SlMmNaKUYYlK+kxQFngaMC7sRVqgM2eeIqg0lDAIahOFQ=";

	// 平台公钥 (X.509, Base64)，用于应答验签
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGhzbM6k/vPdxZKveMLFFpKCzksfuPrMC4cTKGzX4oj2Y1548P/dTuAbN0bR8pBW8rOb7U4owZguVsBBzS7R6KOwEqHiMmSOD6iiSPpj2VtJHvq+8ZNqUJQuhCewQnKWztShvpfyckquhyM99deBZ8zboWmkd6VMTlBFYI+AN1BwIDAQAB";
}
