// Stand-in for the hybrid-app runtime, which no reachable registry serves: a failed registration.
package io.dcloud.feature.uniapp.common;

public class UniException extends Exception
{
    public UniException(String message)
    {
        super(message);
    }
}
