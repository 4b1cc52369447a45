/*
 * Static helpers that pick the assembly-system preference for a machined face side and configure
 * faces of a 2D piece. resolvePreference searches the design's own preference group first, then
 * its imported preferences; within each group an exact side match beats an all-sides entry.
 * fixFaceAssemblage uses that lookup to fill a face's assembly system and also sets its existence
 * expression and family. updateDirections separately sets the face's three direction axes from the
 * parent piece's orientation and the face side. The class holds no state and cannot be
 * instantiated.
 */
package dressing.model;

import dressing.config.persistence.ResourceManagers;
import dressing.model.types.Orientation;
import dressing.model.types.PieceType;

import java.util.List;
import java.util.Optional;

import param.AssemblySystemsPreference;
import param.Direction;
import param.Face;
import param.MechanicDesign;
import param.cam.MachineSides;

public class AssemblySystemsPreferenceResolver {

    private AssemblySystemsPreferenceResolver() {
    }

    /**
     * Returns null for a null design or side, or when neither group matches. Each group is
     * searched whole before the next, so an all-sides entry in the own group wins over an exact
     * match in the imported group.
     */
    public static AssemblySystemsPreference resolvePreference(MechanicDesign design, MachineSides faceSide) {
        if (design == null || faceSide == null) {
            return null;
        }

        // A missing preferences container is passed as null, which the group search treats like an
        // empty group.
        AssemblySystemsPreference preference = findPreferenceInGroup(design.getAssemblySystemsPreferences() != null
                ? design.getAssemblySystemsPreferences().getPreferences() : null, faceSide);
        if (preference != null) {
            return preference;
        }

        preference = findPreferenceInGroup(design.getInportedAssemblySystemsPreferences(), faceSide);
        if (preference != null) {
            return preference;
        }

        return null;
    }

    /**
     * Two passes: the first entry whose side equals the request and is not flagged all-sides, else
     * the first all-sides entry, else null. An all-sides entry whose side equals the request is
     * skipped by the first pass and only found by the second.
     */
    private static AssemblySystemsPreference findPreferenceInGroup(List<AssemblySystemsPreference> preferences,
            MachineSides faceSide) {
        if (preferences == null || preferences.isEmpty()) {
            return null;
        }

        Optional<AssemblySystemsPreference> exact = preferences.stream()
                .filter(pref -> faceSide.equals(pref.getFaceSide()) && !pref.isAllSides()).findFirst();
        if (exact.isPresent()) {
            return exact.get();
        }

        Optional<AssemblySystemsPreference> allSides = preferences.stream()
                .filter(AssemblySystemsPreference::isAllSides).findFirst();
        return allSides.orElse(null);
    }

    /**
     * Marks the face as imported and ties its existence to the dynamic-assembly expression. The
     * assembly system is only overwritten when a preference resolves, so otherwise the face keeps
     * its previous one.
     */
    public static void fixFaceAssemblage(Piece2D piece, Face face) {
        face.setImportMethod(true);
        face.setExistExpression("Assembly_Method=='assemblageDynamique'");

        AssemblySystemsPreference assemblySystemsPreference = resolvePreference(piece.getMechanicDesignDefinition(),
                face.getSide());
        if (assemblySystemsPreference != null) {
            face.setAssemblySystem(assemblySystemsPreference.getAssemblySystem());
        }

        // Takes the first family of the application's assembly family group; an empty family list
        // makes get(0) throw IndexOutOfBoundsException.
        face.setFamily(ResourceManagers.getIntance().getApplication().getAssemblyFamilyGroup()
                .getFamilies().get(0));
    }

    /**
     * All three axes start at XPLUS, so any unhandled orientation or side leaves that default. Per
     * orientation, dy is first chosen from the parent piece, then some sides replace it. Switching
     * on a null orientation or side throws NullPointerException.
     */
    public static void updateDirections(Face face, Piece2D parentPiece) {

        MachineSides side = face.getSide();
        Orientation orient = parentPiece.getPieceOrientation();

        Direction dx = Direction.XPLUS;
        Direction dy = Direction.XPLUS;
        Direction dz = Direction.XPLUS;

        switch (orient) {
            case HORIZONTAL:
                // A base piece gets dy YMINUS, any other horizontal piece YPLUS; BOTTOM and TOP
                // then move dy onto Z, e.g. TOP ends as X XPLUS, Y ZMINUS, Z YMINUS.
                if (parentPiece.getPiecetype().isBase()) {
                    dy = Direction.YMINUS;
                }
                else {
                    dy = Direction.YPLUS;
                }

                switch (side) {
                    case FACE:
                        dx = Direction.XPLUS;
                        dz = Direction.ZMINUS;
                        break;

                    case LEFT:
                        dx = Direction.ZMINUS;
                        dz = Direction.XPLUS;
                        break;

                    case RIGHT:
                        dx = Direction.ZMINUS;
                        dz = Direction.XMINUS;
                        break;

                    case BOTTOM:
                        dx = Direction.XPLUS;
                        dy = Direction.ZMINUS;
                        dz = Direction.YPLUS;
                        break;

                    case TOP:
                        dx = Direction.XPLUS;
                        dy = Direction.ZMINUS;
                        dz = Direction.YMINUS;
                        break;

                    case BACK:
                        dx = Direction.XPLUS;
                        dz = Direction.ZPLUS;
                        break;

                    default:
                        break;
                }
                break;

            case VERTICAL:
                // Only a COTE_GAUCHE piece gets dy XMINUS; LEFT and RIGHT faces then override dy
                // with ZMINUS.
                if (parentPiece.getPiecetype().equals(PieceType.COTE_GAUCHE)) {
                    dy = Direction.XMINUS;
                }
                else {
                    dy = Direction.XPLUS;
                }
                switch (side) {
                    case FACE:
                        dx = Direction.YMINUS;
                        dz = Direction.ZMINUS;
                        break;
                    case LEFT:
                        dx = Direction.YPLUS;
                        dz = Direction.XPLUS;
                        dy = Direction.ZMINUS;
                        break;
                    case RIGHT:
                        dx = Direction.YPLUS;
                        dz = Direction.XMINUS;
                        dy = Direction.ZMINUS;
                        break;
                    case BOTTOM:
                        dx = Direction.ZMINUS;
                        dz = Direction.YPLUS;
                        break;
                    case TOP:
                        dx = Direction.ZMINUS;
                        dz = Direction.YMINUS;
                        break;
                    case BACK:
                        dx = Direction.YMINUS;
                        dz = Direction.ZPLUS;
                        break;
                    default:
                        break;

                }
                break;

            case PROUFOUND:
                // A Z position of zero counts as not positive and gives ZPLUS. FACE and BACK then
                // override dy with YPLUS, so for them the Z position has no effect.
                if (parentPiece.getZpos() > 0) {
                    dy = Direction.ZMINUS;
                }
                else {
                    dy = Direction.ZPLUS;
                }
                switch (side) {

                    case FACE:
                        dx = Direction.XPLUS;
                        dz = Direction.ZMINUS;
                        dy = Direction.YPLUS;
                        break;

                    case LEFT:
                        dx = Direction.YMINUS;
                        dz = Direction.XPLUS;
                        break;

                    case RIGHT:
                        dx = Direction.YMINUS;
                        dz = Direction.XMINUS;
                        break;

                    case BOTTOM:
                        dx = Direction.XPLUS;
                        dz = Direction.YPLUS;
                        break;

                    case TOP:
                        dx = Direction.XPLUS;
                        dz = Direction.YMINUS;
                        break;

                    case BACK:
                        dx = Direction.XPLUS;
                        dz = Direction.ZPLUS;
                        dy = Direction.YPLUS;
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // All three axes are written together, replacing whatever the face held before.
        face.setDirection_X(dx);
        face.setDirection_Y(dy);
        face.setDirection_Z(dz);
    }

}
