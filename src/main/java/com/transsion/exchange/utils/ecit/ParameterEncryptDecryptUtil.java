/*
 * Seals and opens the open-platform envelope (OpenAPIReqResDTO). The JSON text is AES/CBC-encrypted
 * with a fresh key that travels RSA-encrypted with the peer's public key, signed SHA256withRSA with
 * the own private key, and every character of encryptionParameter is shifted by the offset.
 */
package com.transsion.exchange.utils.ecit;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.crypto.asymmetric.Sign;
import cn.hutool.crypto.asymmetric.SignAlgorithm;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.exchange.base.dto.OpenAPIReqResDTO;
import com.transsion.exchange.base.exception.BizException;

/**
 * 开放平台参数加解密、加签验签工具
 */
public class ParameterEncryptDecryptUtil {

    /**
     * Own private key plus the peer's public key: the public half wraps outgoing AES keys and the
     * private half unwraps incoming ones.
     */
    private final RSA rsa;
    /**
     * Signs with privateKey1 and verifies with publicKey2, so only replies signed with the
     * matching private key pass.
     */
    private final Sign sign;
    private final int encodeOffset;
    /**
     * Sending adds encodeOffset and receiving subtracts decodeOffset, so decoding works only when
     * the peer's sending offset equals this decodeOffset.
     */
    private final int decodeOffset;
    private final byte[] aesIv;

    public ParameterEncryptDecryptUtil(String publicKey2, String privateKey1, int encodeOffset, int decodeOffset,
            String aesIv) {
        this.rsa = new RSA(privateKey1, publicKey2);
        this.sign = new Sign(SignAlgorithm.SHA256withRSA, privateKey1, publicKey2);
        this.encodeOffset = encodeOffset;
        this.decodeOffset = decodeOffset;
        // The same IV serves both directions; AES/CBC needs it to be 16 bytes after UTF-8
        // encoding.
        this.aesIv = StrUtil.utf8Bytes(aesIv);
    }

    /**
     * 加密、加签，返回OpenAPIReqResDTO的JSON文本
     */
    public String encryptionParameter(JSONObject parameter, Boolean encrypt, Boolean signature) {
        String text = parameter.toJSONString();
        OpenAPIReqResDTO dto = new OpenAPIReqResDTO();
        String encrypted = text;
        if (encrypt) {
            // A new key per call; the reader can decrypt only through its RSA-wrapped copy in
            // encryptionKey.
            byte[] aesKey = SecureUtil.generateKey("AES").getEncoded();
            encrypted = new AES(Mode.CBC, Padding.PKCS5Padding, aesKey, aesIv).encryptBase64(text);
            dto.setEncryptionKey(rsa.encryptBase64(aesKey, KeyType.PublicKey));
        }
        if (signature) {
            // Signs the JSON before encryption and shifting, which is why decoding verifies only
            // after decrypting.
            dto.setVerificationParameter(Base64.encode(sign.sign(text)));
        }
        // Shifted even when encrypt is false, so plain JSON is shifted too.
        dto.setEncryptionParameter(shift(encrypted, encodeOffset));
        return JSON.toJSONString(dto);
    }

    /**
     * 解密、验签，没有encryptionParameter时返回null
     */
    public JSONObject decryptionParameter(String parameter, Boolean encrypt, Boolean signature) {
        OpenAPIReqResDTO dto = JSON.parseObject(parameter, OpenAPIReqResDTO.class);
        if (dto.getEncryptionParameter() == null) {
            return null;
        }
        // Undo the shift first: the Base64 ciphertext only decrypts once every character is back
        // in place.
        String text = shift(dto.getEncryptionParameter(), -decodeOffset);
        if (encrypt) {
            byte[] aesKey = rsa.decrypt(dto.getEncryptionKey(), KeyType.PrivateKey);
            text = new AES(Mode.CBC, Padding.PKCS5Padding, aesKey, aesIv).decryptStr(text);
        }
        // A mismatch, such as a signature copied from another message, throws BizException with
        // code 500.
        if (signature && !sign.verify(StrUtil.utf8Bytes(text), Base64.decode(dto.getVerificationParameter()))) {
            throw new BizException("验签失败！");
        }
        return JSON.parseObject(text);
    }

    /**
     * Each char moves by offset, wrapping at 16 bits: '{' (123) with offset 3 becomes '~' (126),
     * and -3 restores it.
     */
    private static String shift(String text, int offset) {
        StringBuilder shifted = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            shifted.append((char) (c + offset));
        }
        return shifted.toString();
    }
}
