/*
 * Simulates square dots drifting horizontally across a width by height area and draws the visible
 * part of it. advance is called once per step and adds a dot with chance 1 in spawnChance, reusing
 * an idle one first. It then moves each active dot by dotSpacing and parks any dot that left the
 * area in the idle list. drawDots paints each active dot whose span overlaps the window starting
 * at seamlessOffset.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class StarParticle {
    private float dotSize;
    private float dotSpacing;
    private int spawnChance;
    private int width;
    private int height;
    private Random random = new Random();
    private final ArrayList<Particle> activeDots; //Active dots
    private final ArrayList<Particle> idleDots; // List of dots not drawn.

    public StarParticle(float dotSize, float dotSpacing, int spawnChance, int width, int height) {
        this.dotSize = dotSize;
        this.dotSpacing = dotSpacing;
        this.spawnChance = spawnChance;
        this.width = width;
        this.height = height;

        activeDots = new ArrayList<>();
        idleDots = new ArrayList<>();
    }

    public void drawDots (Canvas canvas, int totalWidth, int seamlessOffset, Paint paint) {

        for (Particle dot : activeDots) {

            // Dots live in area coordinates. E.g. with offset 100, window 50 and size 4, a dot at
            // x 98 overlaps because 102 > 100, and it is drawn from -2.
            boolean onScreen = (dot.x + dotSize) > seamlessOffset
                    && dot.x < (seamlessOffset + totalWidth);

            if (onScreen) {
                canvas.drawRect(dot.x - seamlessOffset, dot.y,
                        (dot.x - seamlessOffset + dotSize), (dot.y + dotSize), paint);
            }
        }
    }

    /** Mode 0 moves right to left, 1 left to right, 2 picks one of them at random per dot. */
    public void advance(int mode) {

        // spawnChance must be positive because nextInt rejects 0; a value of 20 gives one spawn
        // per 20 steps on average.
        if (random.nextInt(spawnChance) == 0) {
            //Recycle List
            final int recycleListSize = idleDots.size();
            if (recycleListSize > 0) {
                // Idle dots are reused from the end of the list and keep their own direction, so
                // mode 2 only randomizes fresh dots.
                activeDots.add(idleDots.remove(recycleListSize - 1));
            } else { //Add a fresh object if not recycled objects
                int setMode = mode;
                if (mode == 2) {
                    setMode = random.nextInt(2);
                }
                // A fresh dot starts at x -1. A left-to-right dot is placed at x 0 with a random
                // row on the next pass. A right-to-left dot counts as gone, is parked idle at
                // width + 1 and appears once recycled.
                activeDots.add(new Particle(-1, 0, setMode));
            }
        }

        int width = this.width;
        int height = this.height;

        synchronized (activeDots) { // ConcurrentModificationException

            Iterator<Particle> iter = activeDots.iterator();

            while (iter.hasNext()) {

                Particle dot = iter.next();

                switch (dot.mode) {
                    case 1:

                        // Exited on the right: reset to -1 so reuse places it at x 0 with a new
                        // row; height must be positive for nextInt.
                        if (dot.x > width) {
                            dot.x = -1;
                            idleDots.add(dot);

                            iter.remove(); // The VERY appropriate use for Iterator.
                            continue;

                        } else if (dot.x < 0) {
                            dot.x = 0;
                            dot.y = random.nextInt(height);
                        }

                        break;
                    case 0:

                        // Exited on the left: set past the right edge so reuse places it at x
                        // width with a new row.
                        if (dot.x < 0) {
                            dot.x = width + 1;
                            idleDots.add(dot);

                            iter.remove();
                            continue;

                        } else if (dot.x > width) {
                            dot.x = width;
                            dot.y = random.nextInt(height);
                        }

                        break;
                }
                // Dots parked above skip this move through continue.
                dot.move(dotSpacing);
            }
        }
    }

        private static class Particle {
            private float x;
            private float y;
            private int mode;

            public Particle(float x, float y, int mode) {
                this.x = x;
                this.y = y;
                this.mode = mode;
            }

            /**
             * Modes other than 0 and 1 leave x unchanged.
             */
            public void move(float space) {
                switch (mode) {
                    case 1:
                        this.x += space;
                        break;
                    case 0:
                        this.x -= space;
                        break;
                }
            }
        }
    }
