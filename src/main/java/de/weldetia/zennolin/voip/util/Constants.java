/*
 * Empty class in the VoIP utility package that defines no members.
 */
package de.weldetia.zennolin.voip.util;

public class Constants {

}
