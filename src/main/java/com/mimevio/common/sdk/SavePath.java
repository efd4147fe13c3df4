package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.Data;

/**
 * A gas station passed on a saved trip.
 */
@Data
public class SavePath implements Serializable {
    private String stationName;

    private String stationLocation;
}
