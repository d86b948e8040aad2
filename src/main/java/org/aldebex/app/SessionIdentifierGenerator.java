package org.aldebex.app;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Makes the random session id that each login attempt sends to the server.
 */
public class SessionIdentifierGenerator {
	
	private static SecureRandom random = new SecureRandom();

	public static String generateSessionId() {
		// 130 random bits, written in base 32
		return new BigInteger(130, random).toString(32);
	}
}
