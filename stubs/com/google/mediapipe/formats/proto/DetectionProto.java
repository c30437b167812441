package com.google.mediapipe.formats.proto;

/**
 * Stand-in for MediaPipe's Detection message (MediaPipe is not served): a detected face's location.
 */
public final class DetectionProto {

    public static final class Detection {
        private final LocationDataProto.LocationData locationData;

        public Detection(LocationDataProto.LocationData locationData) {
            this.locationData = locationData;
        }

        public LocationDataProto.LocationData getLocationData() {
            return locationData;
        }
    }
}
