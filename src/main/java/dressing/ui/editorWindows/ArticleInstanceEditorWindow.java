/*
 * Shows one article line in a two-column form, with a label and a field per row and one check box
 * per flag spanning both columns, filled from the line when the area is built. Validation only
 * requires a name. On Terminer, outside the view mode and once the base window accepts, every
 * field is copied back to the line, blank texts become null, and the window is finished.
 */
package dressing.ui.editorWindows;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.util.EditorWindow;
import dressing.ui.util.GestionLabelProvider;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import param.AccessoireInstance;
import param.Article;
import param.ArticleInstance;
import param.ParamFactory;
import param.QuincaillerieInstance;

/**
 * Editor of one article line of a design, instance or option: its name, its catalogue article, its
 * fixed number or number expression, its existence expression, fixed family and flags. The line is
 * written only on "Terminer" (mode 1 new, 3 modify); mode 4 only shows it.
 */
public class ArticleInstanceEditorWindow extends EditorWindow {

	/**
	 * The edited line; its concrete kind, accessory or hardware instance, decides the title, the
	 * combo's label and which reference the chosen article is written to.
	 */
	private final ArticleInstance article;
	private Text txtName;
	private ComboViewer articleViewer;
	private Spinner spinnerNombreFix;
	private Text txtNombre;
	private Text txtExist;
	private Text txtFamily;
	private Button btnStatic;
	private Button btnStandAlone;
	private Button btnShowReport;
	private Button btnChangeable;
	private Button btnDisabled;

	public ArticleInstanceEditorWindow(Shell parentShell, int mode, ArticleInstance article) {
		super(parentShell, mode);
		this.article = article;
		// Mode 1 reads as adding, VIEW as viewing and any other mode as modifying; the name part
		// is left out while the line has no name.
		setTitle((mode == 1 ? "Ajouter " : mode == VIEW ? "Voir " : "Modifier ")
				+ (article instanceof QuincaillerieInstance ? "quincaillerie" : "accessoire")
				+ (article.getName() != null ? " : " + article.getName() : ""));
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));

		txtName = text(area, "Nom", article.getName());

		new Label(area, SWT.NONE).setText(article instanceof QuincaillerieInstance ? "Quincaillerie" : "Accessoire");
		articleViewer = new ComboViewer(area, SWT.READ_ONLY);
		articleViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		articleViewer.setContentProvider(ArrayContentProvider.getInstance());
		articleViewer.setLabelProvider(GestionLabelProvider.getInstance());
		// The combo lists every article the resource manager holds, and preselects the line's
		// current one only when it has one.
		articleViewer.setInput(ResourceManagers.getIntance().getArticles());
		Article chosen = getArticle();
		if (chosen != null)
			articleViewer.setSelection(new StructuredSelection(chosen));

		new Label(area, SWT.NONE).setText("Nombre fixe");
		spinnerNombreFix = new Spinner(area, SWT.BORDER);
		spinnerNombreFix.setMaximum(100000);
		spinnerNombreFix.setSelection(article.getNombreFix());

		// The number expression is shown by its text, empty when the line has no expression
		// object.
		txtNombre = text(area, "Nombre (expression)", article.getNombre() != null ? article.getNombre().getExpression() : null);
		txtExist = text(area, "Expression d'existence", article.getExistexpression());
		txtFamily = text(area, "Famille fixe", article.getFixedFamily());

		btnStatic = check(area, "Statique", article.isStatic());
		btnStandAlone = check(area, "Autonome", article.isStandAlone());
		btnShowReport = check(area, "Afficher dans le rapport", article.isShowReport());
		btnChangeable = check(area, "Modifiable", article.isChangeable());
		btnDisabled = check(area, "Désactivé", article.isDisabled());
		return area;
	}

	/**
	 * Adds a label and a bordered text field with a width hint of 250, showing "" for a null
	 * value.
	 */
	private static Text text(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 250;
		text.setLayoutData(data);
		text.setText(value != null ? value : "");
		return text;
	}

	private static Button check(Composite parent, String label, boolean value) {
		Button button = new Button(parent, SWT.CHECK);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		button.setText(label);
		button.setSelection(value);
		return button;
	}

	/**
	 * Returns the referenced catalogue article for the two known line kinds, and null for any
	 * other kind.
	 */
	private Article getArticle() {
		if (article instanceof AccessoireInstance)
			return ((AccessoireInstance) article).getAccessoire();
		if (article instanceof QuincaillerieInstance)
			return ((QuincaillerieInstance) article).getQuincaillerie();
		return null;
	}

	@Override
	public boolean check() {
		// An empty errorMessage means valid; a name made only of spaces counts as missing.
		errorMessage = txtName.getText().trim().isEmpty() ? "Le nom de l'article est obligatoire." : "";
		return errorMessage.isEmpty();
	}

	@Override
	public boolean terminer() {
		// Nothing is written in the view mode, nor when the base window's own handling refuses.
		if (mode == VIEW || !super.terminer())
			return false;
		article.setName(txtName.getText().trim());
		// With nothing chosen in the combo this is null, and the line's reference is cleared.
		Article chosen = (Article) articleViewer.getStructuredSelection().getFirstElement();
		if (article instanceof AccessoireInstance)
			((AccessoireInstance) article).setAccessoire(chosen);
		else if (article instanceof QuincaillerieInstance)
			((QuincaillerieInstance) article).setQuincaillerie(chosen);
		article.setNombreFix(spinnerNombreFix.getSelection());
		String nombre = txtNombre.getText().trim();
		// A blank expression removes the expression object. Otherwise the line's existing object
		// is kept and only its text is replaced, and the factory creates one only when it is
		// missing.
		if (nombre.isEmpty()) {
			article.setNombre(null);
		} else {
			if (article.getNombre() == null) {
				article.setNombre(ParamFactory.eINSTANCE.createExpression());
			}
			article.getNombre().setExpression(nombre);
		}
		// Blank texts are stored as null and anything else trimmed, e.g. "  h>0 " becomes "h>0".
		article.setExistexpression(txtExist.getText().trim().isEmpty() ? null : txtExist.getText().trim());
		article.setFixedFamily(txtFamily.getText().trim().isEmpty() ? null : txtFamily.getText().trim());
		article.setStatic(btnStatic.getSelection());
		article.setStandAlone(btnStandAlone.getSelection());
		article.setShowReport(btnShowReport.getSelection());
		article.setChangeable(btnChangeable.getSelection());
		article.setDisabled(btnDisabled.getSelection());
		finish();
		return true;
	}
}
