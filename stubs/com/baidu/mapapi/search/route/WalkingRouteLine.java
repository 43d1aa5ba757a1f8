// Stand-in for Baidu Map SDK's WalkingRouteLine (not served here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {
    private final RouteNode starting, terminal;
    private final List<WalkingStep> steps = new ArrayList<>();
    private int distance;

    public WalkingRouteLine(RouteNode starting, RouteNode terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public void addStep(WalkingStep step) {
        steps.add(step);
        distance += step.getDistance();
    }

    public RouteNode getStarting() { return starting; }

    public RouteNode getTerminal() { return terminal; }

    public List<WalkingStep> getAllStep() { return steps; }

    // metres
    public int getDistance() { return distance; }

    public static class WalkingStep {
        private final List<LatLng> wayPoints;
        private final int distance;

        public WalkingStep(List<LatLng> wayPoints, int distance) {
            this.wayPoints = wayPoints;
            this.distance = distance;
        }

        public List<LatLng> getWayPoints() { return wayPoints; }

        public int getDistance() { return distance; }
    }
}
