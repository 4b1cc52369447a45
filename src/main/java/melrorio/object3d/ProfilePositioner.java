/*
 * Places a profile above or below a facade: bind loads the facade, its element and derived values
 * into a fact realm, the rule set picks a side from the element type, and
 * calculateProfileTransform turns that side into a translation, rotation and scale. init must run
 * first, because it creates the realm and executor that both methods use. The realm is shared,
 * cleared and refilled on each call, so one positioner handles one facade at a time.
 */
package melrorio.object3d;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;

import java.util.ArrayList;

import org.gardaria.rule_engin.FactsRealm;
import org.gardaria.rule_engin.NaiveRuleExecutor;
import org.gardaria.rule_engin.Rule;

import param.MechanicPublicParam;
import param.TypeDefElement;

import utils.EmfUtils;

/**
 * gère la positions des profils(gorge&poignée) dans l'espace 3D à l'aide d'un moteur de règles.
 */
public class ProfilePositioner {
    /**
     * Holds the facts for the current facade only; bind clears it before each facade.
     */
    private FactsRealm facts;
    private NaiveRuleExecutor ruleExecutor;


    private Rule existenceRule;
    private Rule basRule;
    private Rule hautRule;
    private Rule btRule;
    private Rule columnRule;

    /*
    instancier tt les regles de positionnement
     */
    public void init() {
        // Rules read and write this realm, so it must exist before any rule is created or run.
        facts = new FactsRealm();

        // Rules
        createExistenceRule();
        createBasRule();
        createHautRule();
        createBtRule();
        createColumnRule();

        // Executor
        ruleExecutor = new NaiveRuleExecutor();
        ruleExecutor.addRules(existenceRule, basRule, hautRule, btRule, columnRule);
    }

    /**
     * L'appelle à la regle se fait pour chaque porte
     */
    public Matrix4 calculateProfileTransform(Piece2D facade, KitchenElement element) {
        // Only the rules whose appliedWhen holds for the bound element type write the "side" fact
        // read below.
        bind(facade, element);

        ruleExecutor.execute(facts);

        // Geting facts
        Vector3 size = facts.getFact("size", Vector3.class);

        Quaternion quaternion = new Quaternion();
        // Initialisation de vecteur de translation et d'échelle.
        Vector3 translation = new Vector3();
        Vector3 profileDims = element.getProfile().getDimension();
        // Stretches the profile to the facade's extents in x and z and keeps its own y; e.g. a 0.6
        // m wide facade with a 0.3 m wide profile gives x scale 2.
        Vector3 scale = new Vector3(size.x / profileDims.x, 1, size.z / profileDims.z);
        SIDE side = facts.getFact("side", SIDE.class);
        Vector3 facadeCenter = facade.getCenter().scl(0.001f);
        Vector3 facadeSize = facade.getSize().scl(0.001f);
        // A quarter of the profile's dimensions is the gap kept between the facade edge and the
        // profile.
        Vector3 profileGap = element.getProfile().getDimension().cpy().scl(0.25f);

        //Calcul de la matrice de transformation du profil
        switch (side) {
            case TOP:
                // Example: facade centre y 0.35, height 0.7 and profile y 0.04 give y = 0.35 +
                // 0.35 + 0.01 = 0.71.
                translation.set(facadeCenter.cpy().add(0,facadeSize.y / 2.f + profileGap.y, 0));
                quaternion.set(Vector3.Y, 180);
                break;
            case BOTTOM:
                translation.set(facadeCenter.cpy().sub(0,facadeSize.y / 2.f + profileGap.y, 0));
                // For the bottom edge the profile is flipped around Z and then turned around Y so
                // it faces the same way as on top.
                quaternion.set(Vector3.Z, 180).mulLeft(new Quaternion(Vector3.Y, 180));
                break;
            // LEFT and RIGHT are not handled here and end in an exception.
            default:
                throw new IllegalArgumentException("Unexpected value: " + side);
        }
        // A facade deeper than it is wide is turned sideways, so the profile gets an extra -90
        // degree turn about Y.
        if(facade.getSize().x < facade.getSize().z)
            quaternion.mulLeft(new Quaternion(Vector3.Y, -90));

        // Builds the matrix from translation, rotation and scale, in metres.
        return new Matrix4(translation, quaternion, scale);
    }

    /**
     * Fonction pour ajouter les faits pour chaque facade
     */
    public void bind(Piece2D facade, KitchenElement parent) {
        // Clearing drops the previous facade's facts, including its "side", so a stale side cannot
        // be reused.
        facts.clear();
        facts.addFact("facade", facade);
        facts.addFact("element", parent);

        // Facade values are in millimetres and scaled to metres here.
        Vector3 size = facade.getSize().scl(0.001f);
        Vector3 center = facade.getCenter().scl(0.001f);
        Matrix4 pieceTransform = new Matrix4().setToTranslation(center).inv();

        // For a sideways facade, a rotated frame is used and the size is carried through it as a
        // direction, since subtracting the transformed origin removes the translation; e.g.
        // (0.018, 0.7, 0.6) becomes (0.6, 0.7, 0.018) once the signs are dropped.
        if (size.x < size.z) {
            pieceTransform.set(new Vector3(0, 0, -1), Vector3.Y, new Vector3(1, 0, 0), center.cpy()).inv();
            size.mul(pieceTransform).sub(new Vector3().mul(pieceTransform));
            size.x = Math.abs(size.x);
            size.y = Math.abs(size.y);
            size.z = Math.abs(size.z);
        }

        facts.addFact("transform", pieceTransform);
        facts.addFact("size", size);

        //Recuperation des param du caisson
        DesignObject3D design = parent.getDesignObject();
        facts.addFact("element_type", getElementType(design));

        MechanicPublicParam paramPorteDirection = null;
        // A failure reading the door direction is printed and skipped, so the other facts stay
        // bound without "porte_dir".
        try {
            paramPorteDirection = EmfUtils.getElementPorteDirection(design);
            TypeDefElement value = paramPorteDirection.getTypedefelement();
            facts.addFact("porte_dir", value.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The family of the element, read from the name of its kind (EmfUtils.getDesignCaissonType). */
    public static ELEMENT_TYPE getElementType(DesignObject3D design) {
        String caissonType = EmfUtils.getDesignCaissonType(design);
        ELEMENT_TYPE type = ELEMENT_TYPE.BLOC_TIROIR;

        // Matching is case-insensitive and checked in this order, so a name with both HAUT and BAS
        // gives HAUT; a name with none of the words gives BLOC_TIROIR.
        if (caissonType.toUpperCase().contains("HAUT")) {
            type = ELEMENT_TYPE.HAUT;
        } else if(caissonType.toUpperCase().contains("BAS")) {
            type = ELEMENT_TYPE.BAS;
        } else if(caissonType.toUpperCase().contains("COL")) {
            type = ELEMENT_TYPE.COLONNE;
        }
        return type;
    }

    public void createExistenceRule() {
        // Applies to every element and sets nothing.
        existenceRule = new Rule()
        {
            public void execute(FactsRealm facts) { }

            @Override
            public boolean appliedWhen(final FactsRealm facts) { return true; }
        };
    }

    public void createBasRule() {
        basRule = new Rule()
        {
            public void execute(FactsRealm facts) {
                // Writes to the positioner's realm, which is the same realm
                // calculateProfileTransform passes to the executor; low units get the profile on
                // top.
                ProfilePositioner.this.facts.addFact("side", SIDE.TOP);
            }

            @Override
            public boolean appliedWhen(final FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type", ELEMENT_TYPE.class);

                if (type != null && type.equals(ELEMENT_TYPE.BAS))
                    return true;
                return false;
            }
        };
    }
    public void createHautRule() {
        hautRule = new Rule() {
            public void execute(FactsRealm facts) {
                // Wall units get the profile under the facade.
                ProfilePositioner.this.facts.addFact("side", SIDE.BOTTOM);
            }

            @Override
            public boolean appliedWhen(final FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type", ELEMENT_TYPE.class);

                if (type != null && type.equals(ELEMENT_TYPE.HAUT))
                    return true;
                return false;
            }
        };

    }
    public void createBtRule() {
        btRule = new Rule()
        {
            public void execute(FactsRealm facts) {
                Piece2D facade = ProfilePositioner.this.facts.getFact("facade", Piece2D.class);
                KitchenElement element = ProfilePositioner.this.facts.getFact("element", KitchenElement.class);
                ArrayList<Piece2D> facades = new ArrayList<>(element.getDesignObject().getListPieces().stream().filter(piece -> piece.getPiecetype().isFacade()).toList());
                // Sort facades in ascending order using Y position
                facades.sort((p1, p2) -> (int) Math.round(p1.getYPosABS() - p2.getYPosABS()));
                int index = facades.indexOf(facade);
                SIDE side = SIDE.BOTTOM;

                // A facade missing from the list has index -1, which gives BOTTOM, unless the list
                // is empty, where size() - 1 is also -1 and TOP is chosen.
                if (index == 0 || index == facades.size() - 1)
                    side = SIDE.TOP;

                ProfilePositioner.this.facts.addFact("side", side);
            }

            @Override
            public boolean appliedWhen(final FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type", ELEMENT_TYPE.class);

                if (type != null && type.equals(ELEMENT_TYPE.BLOC_TIROIR))
                    return true;
                return false;
            }
        };
    }

    public void createColumnRule() {
        columnRule = new Rule() {
            public void execute(FactsRealm facts) {
                Piece2D facade = ProfilePositioner.this.facts.getFact("facade", Piece2D.class);
                KitchenElement element = ProfilePositioner.this.facts.getFact("element", KitchenElement.class);
                // The element's lower corner, taken from centre minus half its size, converted
                // from metres to millimetres.
                Vector3 offset = element.getRealWorldPosition().cpy().sub(element.getRealWorldDimension().xyz().scl(0.5f)).scl(1000.f);

                double center = facade.getHauteurext() / 2. + offset.y;
                SIDE side = SIDE.BOTTOM;

                // Facades placed higher than 800 get the profile at the bottom
                if (((offset.y + facade.getPosition().y) > 800)) {
                    side = SIDE.BOTTOM;
                } else 
                    side = SIDE.TOP;

                ProfilePositioner.this.facts.addFact("side", side);
            }

            @Override
            public boolean appliedWhen(final FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type", ELEMENT_TYPE.class);

                if (type != null && type.equals(ELEMENT_TYPE.COLONNE))
                    return true;
                return false;
            }
        };
    }


    /**
     * Edge of the facade on which the profile is placed.
     */
    public enum SIDE{
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Element family chosen by getElementType; each value besides none selects one rule.
     */
    public enum ELEMENT_TYPE {
        HAUT, BAS, COLONNE, BLOC_TIROIR
        // BT : Bloc tiroir
        // BAS : Meuble bas
        // HAUT : Meuble haut
        // COL: Colonne
    }

}
