/*
 * Creates two fresh 2048-bit RSA key pairs, one for the merchant and one for the gateway. It then
 * starts a FopGatewayStub that signs with the gateway private key and checks requests with the
 * merchant public key. The client gets the opposite halves: the merchant private key and the
 * gateway public key. The same TestListRequest is sent twice, once by a plain client and once by a
 * second client built withBodyEncrypt(true). The stub is stopped in a finally block, so its port
 * is released even when a call throws.
 */
package example;

import com.lanvarix.sdk.DefaultFopClient;
import com.lanvarix.sdk.SignType;
import com.lanvarix.sdk.request.TestListRequest;
import com.lanvarix.sdk.response.Feedback;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import stub.FopGatewayStub;

/**
 * Runs one signed call and one encrypted call through DefaultFopClient against the gateway
 * stand-in (stubs/), started on a loopback port, and prints the answers.
 */
public class FopExample {

    public static void main(String[] args) throws Exception {
        KeyPair merchant = rsaKeyPair();
        KeyPair gateway = rsaKeyPair();
        FopGatewayStub stub = new FopGatewayStub(SignType.RSA2, base64(gateway.getPrivate().getEncoded()), base64(merchant.getPublic().getEncoded()));
        String serverUrl = stub.start();
        try {
            DefaultFopClient client = DefaultFopClient.builder("APP001", "SCENE01", base64(merchant.getPrivate().getEncoded()), base64(gateway.getPublic().getEncoded()))
                    .withServerUrl(serverUrl)
                    .build();
            TestListRequest request = new TestListRequest();
            request.setBizContent("{\"orderNo\":\"20261216001\",\"amount\":\"88.00\"}");
            Feedback signed = client.execute(request);
            System.out.println("signed call:    success=" + signed.isSuccess() + " body=" + signed.getBody());

            DefaultFopClient encrypting = DefaultFopClient.builder("APP001", "SCENE01", base64(merchant.getPrivate().getEncoded()), base64(gateway.getPublic().getEncoded()))
                    .withServerUrl(serverUrl)
                    .withBodyEncrypt(true)
                    .build();
            Feedback encrypted = encrypting.execute(request);
            System.out.println("encrypted call: success=" + encrypted.isSuccess() + " body=" + encrypted.getBody());
        } finally {
            stub.stop();
        }
    }

    private static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Keys are passed as Base64 of their standard encodings: PKCS#8 for private keys and X.509 for
     * public keys.
     */
    private static String base64(byte[] key) {
        return Base64.getEncoder().encodeToString(key);
    }
}
