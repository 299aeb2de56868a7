/*
 * Wraps a FragmentManager to replace the fragment in one container and to pop its back stack. Each
 * fragment and its back-stack entry are tagged with the integer stored under "id" in its
 * arguments. depth changes only when popping. release pops every entry and clears the manager, so
 * no other method can be used afterwards.
 */
package de.weldetia.calendar.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentStackHelper
{

    private final String logTag = "FragmentStackHelper";

    private FragmentManager fragmentManager;
    private int depth;
    private int containerId;


    public FragmentStackHelper(FragmentManager fragmentManager, int containerId)
    {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }


    /**
     * Each pop is immediate; calls beyond the stack's size pop nothing and leave depth at 0.
     */
    public void popTimes(int times)
    {
        for(int i = 0; i < times; i++)
            popBackStack();
    }


    public boolean popBackStack()
    {
        boolean hasPopped = fragmentManager.popBackStackImmediate();
        // One less per successful pop, back to 0 as soon as nothing is left to pop.
        depth = hasPopped ? depth - 1 : 0;
        return hasPopped;
    }


    public void release()
    {
        // Any exception while popping is swallowed so the manager reference is still cleared
        // below.
        try
        {
            while (fragmentManager.popBackStackImmediate())
            {

            }
        } catch (Exception e)
        {
        }
        fragmentManager = null;
    }


    public void push(Fragment fragment)
    {
        // Needs arguments holding an Integer under "id"; missing arguments, a missing value or
        // another type make this unboxing cast throw.
        int id = (int) fragment.getArguments().get("id");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, String.valueOf(id));
        // A fragment with id 10 replaces the container without a back-stack entry, so Back does
        // not return to the fragment it replaced.
        if (id != 10)
            transaction.addToBackStack(String.valueOf(id));

        // Unlike the immediate pops, commit only schedules the transaction.
        transaction.commit();
    }

}
