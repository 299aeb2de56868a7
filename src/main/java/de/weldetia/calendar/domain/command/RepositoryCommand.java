/*
 * Base for the commands: it holds the repository in a package-private field that subclasses read
 * directly.
 */
package de.weldetia.calendar.domain.command;

import de.weldetia.calendar.domain.IEventRepository;

abstract class RepositoryCommand {
    IEventRepository repository;

    RepositoryCommand(IEventRepository repository) {
        this.repository = repository;
    }
}
