/*
 * Declares an empty class with no members.
 */
package de.weldetia.zennolin.globals.constants;

public class RequestCodes {

}
