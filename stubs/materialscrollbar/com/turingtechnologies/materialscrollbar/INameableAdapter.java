package com.turingtechnologies.materialscrollbar;

/**
 * Stand-in for com.turingtechnologies.materialscrollbar's INameableAdapter (not served): an adapter naming each of its
 * items by one character, which the scroll bar's {@link AlphabetIndicator} shows while the handle is dragged.
 */
public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
