/*
 * Builds an RSA public key from hex modulus and exponent strings, then encrypts data of any length
 * by splitting it into chunks that each fit one RSA block. initPublicKey must run before encrypt,
 * because encrypt relies on the key and block size that it sets.
 */
package com.nd.sdp.im.transportlayer.Utils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption of the login auth data (PKCS#1 v1.5, in blocks of the key size less
 * 11 bytes, the blocks joined). N and e are the IM server's public key, both in hex.
 */
public class RSA {

    public static final String N =
            "e06f7f569fc4dd0b4f72b892aef35e42fc49a8831a33d86f1a76b4e0ca611c91" +
            "b85c3bba2182b4c655d70f696f2476437ba6dcbb7f29d8dea86dcc67b67140fe" +
            "63965c471797f2fcb7b4cbe301569dfeab88d6a2f1d18b93924a0dc04690c5c2" +
            "6fecfacd92e2487436fd15f5fbb53288e9998ed59d44fc4b203b7c554c650a7f" +
            "64e2943c1f1bd1b423ff2be67c8bb957707c438ddab649defe45eaf9b7998565" +
            "cd05020804bf6eeddf6991bd4e8c2abfcd7f59d7618d6ac1d3afef30b0332ae1" +
            "3ebd01de82f271ee7b9180668284ee2661c4ae0b6ccc63b1dded0a877ed53492" +
            "3247deca78c47e74a7734532d59c537319b6579a13cf1b682c9f285588d3f763";

    public static final String e = "10001";

    private PublicKey publicKey;

    private int blockSize;

    public void initPublicKey(String strN, String strE) throws Exception {
        BigInteger modulus = new BigInteger(strN, 16);
        BigInteger exponent = new BigInteger(strE, 16);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        // Modulus length rounded up to whole bytes, so a 2048-bit modulus gives 256.
        blockSize = (modulus.bitLength() + 7) / 8;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Eleven bytes of each block go to padding, so a 256-byte block carries at most 245 plain
        // bytes.
        int maxPlain = blockSize - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk becomes one full-size ciphertext block. With a 256-byte key, 300 bytes split
        // into chunks of 245 and 55 and produce 512 output bytes, while empty data produces empty
        // output.
        for (int off = 0; off < data.length; off += maxPlain) {
            out.write(cipher.doFinal(data, off, Math.min(maxPlain, data.length - off)));
        }
        return out.toByteArray();
    }
}
