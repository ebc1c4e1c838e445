package com.xl.permission;

/**
 * Handed to a {@link Rationale}: execute() asks the system for the permissions, cancel() gives up
 * and answers the request as denied.
 */
public interface RequestExecutor {

    /**
     * Called after the rationale, so the system dialog follows the explanation.
     */
    void execute();

    void cancel();
}
