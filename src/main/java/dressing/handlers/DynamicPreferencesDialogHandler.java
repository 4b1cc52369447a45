/*
 * Command handler that builds a table from preference keys to French display labels and opens a
 * preferences dialog with it. The table covers the superoupe, report and DXF settings plus one ui
 * setting. It is rebuilt on every run, and only labels are passed here, with no preference value
 * read or written.
 */
package dressing.handlers;

import dressing.ui.preferences.DynamicPreferencesDialog;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Display;

public class DynamicPreferencesDialogHandler
{
	@Execute
	public void execute()
	{
		// HashMap keyed by preference key. Every key below is distinct, so no put replaces an
		// earlier label. The map's iteration order is not the order of insertion.
		Map<String, String> labels = new HashMap<>();
		// The bare keys hold the titles of the three groups. The keys after them put the group key
		// and a dot in front of a property name.
		labels.put("superoupe", "Superoupe");
		labels.put("report", "Rapport");
		labels.put("DXF", "DXF");

		// --- Propriétés pour le groupe Superoupe ---
		labels.put("superoupe.SenseFilInverse", "Sens du fil inversé");
		// A property name can appear in more than one group, such as SenseFil under superoupe and
		// under report, because the group prefix keeps the keys apart.
		labels.put("superoupe.VueRainureLine", "Afficher la ligne de rainure");
		labels.put("superoupe.SenseFil", "Sens du fil");
		labels.put("superoupe.addModuleNameToPieceName", "Ajouter le nom du module au nom de la pièce");
		labels.put("superoupe.addelementNameToPieceName", "Ajouter le nom de l’élément au nom de la pièce");
		labels.put("superoupe.isABVName", "Utiliser l’abréviation pour le nom");
		labels.put("superoupe.caissonNameReplacers", "Remplacer les noms de caisson (clé→valeur)");
		labels.put("superoupe.isABVCaissonName", "Utiliser l’abréviation pour les noms de caisson");
		labels.put("superoupe.addappartmentNameToPieceName", "Ajouter le nom d’appartement au nom de la pièce");
		labels.put("superoupe.addCaissonNameToPieceName", "Ajouter le nom du caisson au nom de la pièce");
		labels.put("superoupe.rainureDepassement", "Dépassement de la rainure (en mm)");
		labels.put("superoupe.predebitchant", "Pré-débit chant");
		labels.put("superoupe.AddArticleIndex", "Ajouter caisson index");

		// --- Propriétés pour le groupe Rapport ---
		labels.put("report.showcost", "Afficher le coût");
		labels.put("report.predebitchant", "Pré-débit chant (rapport)");
		labels.put("report.showFakeFaces", "Afficher les fausses façades");
		labels.put("report.quicaillerie", "Afficher les quincailleries");
		labels.put("report.SenseFil", "Sens du fil (rapport)");
		labels.put("report.showFacades", "Afficher les façades");
		labels.put("report.showPieces", "Afficher les pièces");
		labels.put("report.accessoire", "Afficher les accessoires");
		labels.put("report.showSVGPiece", "Afficher la pièce SVG");
		labels.put("report.SenseFilInverse", "Sens du fil inversé (rapport)");
		labels.put("report.showWallViews", "Afficher les vues murales");

		// --- Propriétés pour le groupe DXF ---
		labels.put("DXF.AssembleRainure", "Assembler les rainures");
		labels.put("DXF.VueRainureLine", "Afficher la ligne de rainure (DXF)");
		labels.put("DXF.RotatepiecetoFeetMachine", "Rotation pièce selon la machine");
		labels.put("DXF.showLateral", "Afficher les côtés latéraux");
		labels.put("DXF.oriented", "Appliquer l’orientation");
		labels.put("DXF.TrouLateraleRectangle", "Trou latéral rectangulaire");
		labels.put("DXF.reducefaces", "Réduire le nombre de faces");

		// --- Propriété générale UI ---
		labels.put("ui.useMechanicDesignWindow", "Utiliser MechanicDesign Window");

		// Création et ouverture du dialogue
		DynamicPreferencesDialog dlg =
		new DynamicPreferencesDialog(Display.getDefault().getActiveShell(), labels);
		// The dialog's parent is the active shell, so it opens over whichever window is active
		// when the command runs.
		dlg.open();
	}
}
