/*
 * Empty class marked deprecated; it declares no fields or methods.
 */
package de.weldetia.zennolin.utils;

@Deprecated
public class PasswordPolicyUtils {
}
