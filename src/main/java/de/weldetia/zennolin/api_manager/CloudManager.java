/*
 * Declares an API manager that adds nothing to the inherited connection accessor.
 */
package de.weldetia.zennolin.api_manager;

public class CloudManager extends ApiManagerBase
{


}
