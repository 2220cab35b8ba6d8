package com.google.firebase.auth;

/**
 * Stand-in of the result of a sign-in; the stand-in never signs anybody in.
 */
public interface AuthResult {
}
