package soltatro.solids;

import org.jogamp.vecmath.Color3f;

// Used to implement an abstract leaf solid class.
public abstract class PrimitiveSolid extends CSGSolid{


    @Override
    public String toString() {
        return name;
    }

    public Color3f getColor(){
        // Hands out a copy of the first color, so the stored one stays unchanged.
        return (Color3f) colors[0].clone();
    }
}
