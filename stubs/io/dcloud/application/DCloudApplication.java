// Stand-in for the hybrid-app runtime, which no reachable registry serves: the runtime's Application.
package io.dcloud.application;

import android.app.Application;

/**
 * An empty body here, so extending it adds none of the runtime's own startup work.
 */
public class DCloudApplication extends Application
{
}
