/*
 * Declares an API manager that adds nothing beyond the inherited connection accessor.
 */
package de.weldetia.zennolin.api_manager;

public class GroupsManager extends ApiManagerBase
{

}
