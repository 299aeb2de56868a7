/*
 * Forwards the organisation request to the repository and returns its Single unchanged, with no
 * mapping or filtering.
 */
package de.weldetia.calendar.domain.command;

import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.entity.SCOrganisation;

import io.reactivex.Single;

import java.util.List;

public class GetOrganisationsCommand extends RepositoryCommand {
    public GetOrganisationsCommand(IEventRepository repository) {
        super(repository);
    }

    public Single<List<SCOrganisation>> getOrganisations() {
        return repository.getOrganisations();
    }
}
