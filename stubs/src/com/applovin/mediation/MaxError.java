// Stand-in for the AppLovin SDK (MAX): called members only, no network.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
