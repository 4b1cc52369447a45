/*
 * Builds one HTML page describing a project's kitchen and writes it again whenever a quote line
 * arrives. bind must run first: it constructs each dressing's 3D object and sorts that object's
 * solid pieces into pieces and facades, recording each piece's element name. generate turns those
 * lists, the accessory groups of the free spaces and the quote lines into an HtmlNodeImpl tree,
 * and export writes that tree to disk. addArticle rebuilds and rewrites the page under the same
 * lock as generate and export, reusing the last print flag and path.
 */
package reporting.htmlReporting;

import dressing.cam.model.Util;
import dressing.config.ReportingPreferences;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import dressing.model.Space3DFree;
import dressing.model.ZaldaLixProject;
import dressing.model.types.PieceType;
import dressing.reporting.data.handle.AccessoireGroupCoupe;
import dressing.reporting.data.handle.ArticleCoupe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;

import param.MechanicDesign;

import reporting.SVGProjectionGenerator;
import reporting.htmlReporting.ReportingConfigUtils.Alignment;
import reporting.htmlReporting.model.HtmlColumnConfig;
import reporting.htmlReporting.model.HtmlElement;
import reporting.htmlReporting.model.HtmlNodeImpl;

/**
 * The whole kitchen of a project as one HTML document: the pieces and facades of its dressings,
 * the drawings of the pieces, the accessories and hardware of each dressing and the quote, each
 * part shown as the report.* preferences ask. bind collects the
 * data, generate builds the document and export writes it. The page has a form whose lines
 * (addArticle, through DevisServlet) join the quote.
 */
public class SingleDocKitchenReport {

	/**
	 * The left, right and center rules match the lowercased Alignment names that table puts on
	 * each cell, and page forces a break after each accessory table.
	 */
	private static final String STYLE = "body{font-family:'DejaVu Sans',Arial,sans-serif;margin:20px}"
			+ "table{border-collapse:collapse;margin-bottom:20px}th,td{border:1px solid #999;padding:4px 8px}"
			+ "th{background:#eee}.left{text-align:left}.right{text-align:right}.center{text-align:center}"
			+ ".page{page-break-after:always}.piece-svg{width:500px;max-height:400px}.devis-form input{width:110px}";

	private final ZaldaLixProject project;
	/**
	 * One 3D object per dressing whose construction did not return null; generate reads them again
	 * for the accessory sections.
	 */
	private final List<DesignObject3D> elements = new ArrayList<>();
	private Shell shell;

	private String title;
	private final List<Piece2D> pieces = new ArrayList<>();
	private final List<Piece2D> facades = new ArrayList<>();
	/**
	 * Keyed by identity, so two pieces that compare equal each keep their own element name.
	 */
	private final Map<Piece2D, String> elementNames = new IdentityHashMap<>();
	/**
	 * Quote lines added by addArticle; neither bind nor generate clears them, so they last for the
	 * life of this report.
	 */
	private final List<ArticleCoupe> devisLines = new ArrayList<>();

	private HtmlNodeImpl document;
	/**
	 * Kept so that addArticle rebuilds in the same mode as the last generate.
	 */
	private boolean print;
	/**
	 * Null until export runs; until then addArticle rebuilds the tree without writing any file.
	 */
	private String htmlPath;

	public SingleDocKitchenReport(ZaldaLixProject project) {
		this.project = project;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	/**
	 * Builds the dressings of the project and collects their pieces and facades.
	 *
	 * @throws Exception with a message for the user when there is no project or a dressing
	 *                   cannot be built
	 */
	public void bind() throws Exception {
		if (project == null)
			throw new Exception("Aucun projet n'est ouvert.");
		title = new File(project.getProjectDirectory()).getName();
		elements.clear();
		for (MechanicDesign dressing : project.getProject().getDressings()) {
			DesignObject3D element = MechanicDesignCreator.getInstance().constructObject(dressing, MechanicDesignCreator.open);
			if (element != null)
				elements.add(element);
		}
		// Read once per bind, so a change to report.showFakeFaces takes effect only after another
		// bind.
		boolean fakeFaces = preference("report.showFakeFaces", false);
		pieces.clear();
		facades.clear();
		elementNames.clear();
		for (DesignObject3D element : elements) {
			for (Piece2D piece : element.getListPieces()) {
				// Names are recorded before filtering, so pieces skipped below also get an entry.
				elementNames.put(piece, element.getName());
				PieceType type = piece.getPiecetype();
				// Non-solid pieces are always skipped; a FAUSSE_FACADE is kept only when fake
				// faces are shown.
				if (!piece.isSolid() || (type == PieceType.FAUSSE_FACADE && !fakeFaces))
					continue;
				// Facade types and kept fake facades go to facades; a piece with no type or any
				// other type goes to pieces.
				if (type != null && (type.isFacade() || type == PieceType.FAUSSE_FACADE))
					facades.add(piece);
				else
					pieces.add(piece);
			}
		}
	}

	/**
	 * Builds the document in memory. A document to print has no form to add quote lines.
	 */
	public synchronized void generate(boolean print) {
		this.print = print;
		// A new tree on each call, so generating again never duplicates sections.
		document = new HtmlNodeImpl("html");
		HtmlNodeImpl head = document.append(new HtmlElement("head"));
		HtmlElement charset = head.append(new HtmlElement("meta"));
		charset.appendAttribute("charset", "utf-8");
		head.append(new HtmlElement("title")).appendText("Rapport " + title);
		head.append(new HtmlElement("style")).appendHtml(STYLE);
		HtmlNodeImpl body = document.append(new HtmlElement("body"));
		body.append(new HtmlElement("h1")).appendText("Rapport de cuisine : " + title);
		// Long date format in the default locale.
		body.append(new HtmlElement("p")).appendText(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()));

		// Shared by the pieces and facades tables; each lambda casts its row to Piece2D because
		// the providers take Object. Thickness is the smallest outer size: 600, 720 and 18 give
		// 18.
		List<HtmlColumnConfig> pieceColumns = List.of(
				column("Désignation", Alignment.LEFT, piece -> ((Piece2D) piece).getName()),
				column("Élément", Alignment.LEFT, piece -> elementNames.get(piece)),
				// the board's two sizes seen from its largest face, then its thin axis
				column("Longueur", Alignment.RIGHT, piece -> number(Util.getPieceL((Piece2D) piece, ((Piece2D) piece).getPrimaryPrespective()))),
				column("Hauteur", Alignment.RIGHT, piece -> number(Util.getPieceH((Piece2D) piece, ((Piece2D) piece).getPrimaryPrespective()))),
				column("Épaisseur", Alignment.RIGHT, piece -> number(Math.min(((Piece2D) piece).getLongeurext(),
						Math.min(((Piece2D) piece).getHauteurext(), ((Piece2D) piece).getProfondeurext())))),
				column("Matériau", Alignment.LEFT, piece -> ((Piece2D) piece).getMaterial() == null ? ""
						: ((Piece2D) piece).getMaterial().getName()));
		// Each section depends on its own report.* preference, which defaults to shown.
		if (preference("report.showPieces", true))
			section(body, "Pièces").append(table(pieceColumns, pieces));
		if (preference("report.showFacades", true))
			section(body, "Façades").append(table(pieceColumns, facades));
		// Drawings are made for pieces only, not facades, with one generator reused for every
		// piece.
		if (preference("report.showSVGPiece", true)) {
			HtmlNodeImpl drawings = section(body, "Plans des pièces");
			SVGProjectionGenerator generator = new SVGProjectionGenerator();
			for (Piece2D piece : pieces) {
				drawings.append(new HtmlElement("h3")).appendText(piece.getName());
				drawings.append(new HtmlElement("div")).appendHtml(generator.generateSvg(piece));
			}
		}

		boolean showCost = preference("report.showcost", true);
		boolean accessories = preference("report.accessoire", true);
		boolean hardware = preference("report.quicaillerie", true);
		// Only Space3DFree elements get accessory and hardware sections; AccessoireGroupCoupe gets
		// true for accessories and false for hardware.
		for (DesignObject3D element : elements) {
			if (!(element instanceof Space3DFree))
				continue;
			if (accessories)
				articles(body, "Accessoires : " + element.getName(), new AccessoireGroupCoupe((Space3DFree) element, true), showCost);
			if (hardware)
				articles(body, "Quincaillerie : " + element.getName(), new AccessoireGroupCoupe((Space3DFree) element, false), showCost);
		}

		// The quote section is always written, even with an empty table.
		HtmlNodeImpl devis = section(body, "Devis");
		devis.append(table(articleColumns(showCost, true), devisLines));
		// Sums getTotalPrice over every line: lines of 120 and 35.5 show 155.500 TND with a dot
		// decimal mark.
		if (showCost)
			devis.append(new HtmlElement("p")).appendText("Total du devis : "
					+ money(devisLines.stream().mapToDouble(ArticleCoupe::getTotalPrice).sum()));
		// Print mode leaves out the form and the script; the inputs are told apart only by their
		// ids, with placeholders as labels.
		if (!print) {
			HtmlElement form = devis.append(new HtmlElement("div"));
			form.appendClass("devis-form");
			String[][] inputs = { { "input-center", "Centre" }, { "input-reference", "Référence" },
					{ "input-designation", "Désignation" }, { "input-qty", "Qté" }, { "input-price", "Prix" },
					{ "input-remise", "Remise %" } };
			for (String[] input : inputs) {
				HtmlElement field = form.append(new HtmlElement("input"));
				field.appendAttribute("id", input[0]);
				field.appendAttribute("placeholder", input[1]);
			}
			HtmlElement add = form.append(new HtmlElement("button"));
			add.appendAttribute("id", "add-btn");
			add.appendText("Ajouter");
			// The script tag is appended to the body after the form.
			body.append(new HtmlElement("script")).appendAttribute("src", "script_api.js");
		}
	}

	/**
	 * Writes the document, making the missing folders; an error is printed.
	 */
	public synchronized void export(String htmlPath) {
		// Remembered so that addArticle can write to the same place.
		this.htmlPath = htmlPath;
		File file = new File(htmlPath);
		try {
			// getAbsoluteFile lets a bare file name resolve against the working directory, so
			// getParentFile is not null; a failed mkdirs surfaces as the IOException from
			// writeString.
			file.getAbsoluteFile().getParentFile().mkdirs();
			// The tree starts at html, so the doctype is prepended; document must already exist,
			// so generate has to run before export.
			Files.writeString(file.toPath(), "<!DOCTYPE html>\n" + document.getContent(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// The caller is not told of a failed write; the error is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Adds a line to the quote, then builds and writes the document again where it was written.
	 */
	public synchronized void addArticle(String center, String reference, String designation, double quantity,
			double price, double remise) {
		// The order is one more than the current count, so lines are numbered 1, 2, 3 in the order
		// they arrive.
		devisLines.add(new ArticleCoupe(devisLines.size() + 1, center, reference, designation, quantity, price, remise));
		// Rebuilds the whole document with the last print flag; before any generate that flag is
		// false, so the form is included.
		generate(print);
		if (htmlPath != null)
			export(htmlPath);
	}

	/**
	 * The rows of a dressing's accessories or hardware, one table per page, with their totals;
	 * nothing when there are none.
	 */
	private static void articles(HtmlNodeImpl body, String title, AccessoireGroupCoupe group, boolean showCost) {
		// An empty group yields no section, not even a title.
		if (group.getArticles().isEmpty())
			return;
		HtmlNodeImpl section = section(body, title);
		// One table per page from getArticlespaginated, each given the page class so the
		// stylesheet breaks after it.
		for (List<ArticleCoupe> page : group.getArticlespaginated())
			section.append(table(articleColumns(showCost, false), page)).appendClass("page");
		// The cost total is shown as returned, with TND appended, not through money.
		section.append(new HtmlElement("p")).appendText("Quantité totale : " + group.getSTotalNumber()
				+ (showCost ? " ; coût total : " + group.getsTotalAccessoireCost() + " TND" : ""));
	}

	/**
	 * The columns of article rows; a quote line also has its centre and discount.
	 */
	private static List<HtmlColumnConfig> articleColumns(boolean showCost, boolean quote) {
		// Column order is N°, Centre, Référence, Désignation, Qté, Prix, Remise %, Total: a quote
		// with costs has all eight, and an accessory table without costs has four.
		List<HtmlColumnConfig> columns = new ArrayList<>();
		columns.add(column("N°", Alignment.CENTER, line -> String.valueOf(((ArticleCoupe) line).getOrdre())));
		if (quote)
			columns.add(column("Centre", Alignment.LEFT, line -> ((ArticleCoupe) line).getCenter()));
		columns.add(column("Référence", Alignment.LEFT, line -> ((ArticleCoupe) line).getReference()));
		columns.add(column("Désignation", Alignment.LEFT, line -> ((ArticleCoupe) line).getDesignation()));
		columns.add(column("Qté", Alignment.RIGHT, line -> number(((ArticleCoupe) line).getNumber())));
		if (showCost) {
			columns.add(column("Prix", Alignment.RIGHT, line -> money(((ArticleCoupe) line).getPrice())));
			if (quote)
				columns.add(column("Remise %", Alignment.RIGHT, line -> number(((ArticleCoupe) line).getRemise())));
			columns.add(column("Total", Alignment.RIGHT, line -> money(((ArticleCoupe) line).getTotalPrice())));
		}
		return columns;
	}

	/**
	 * Falls back to defaultValue when the preferences do not give the key a value of their own.
	 */
	private static boolean preference(String key, boolean defaultValue) {
		return ReportingPreferences.getInstance().getProperty(key, defaultValue);
	}

	/**
	 * Adds the section with its h2 title and returns the section, so callers append their content
	 * inside it.
	 */
	private static HtmlNodeImpl section(HtmlNodeImpl body, String title) {
		HtmlElement section = body.append(new HtmlElement("section"));
		section.append(new HtmlElement("h2")).appendText(title);
		return section;
	}

	/**
	 * The lambda becomes the label provider's getText, so each column turns a row object into its
	 * cell text.
	 */
	private static HtmlColumnConfig column(String title, Alignment align, Function<Object, String> text) {
		HtmlColumnConfig column = new HtmlColumnConfig();
		column.setTitle(title);
		column.setAlign(align);
		column.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return text.apply(element);
			}
		});
		return column;
	}

	/**
	 * A header row, then one row per item in list order; with no rows the table has only its
	 * header.
	 */
	private static HtmlElement table(List<HtmlColumnConfig> columns, List<?> rows) {
		HtmlElement table = new HtmlElement("table");
		HtmlElement header = table.append(new HtmlElement("tr"));
		for (HtmlColumnConfig column : columns) {
			HtmlElement cell = header.append(new HtmlElement("th"));
			// Header cells take getTitleAlign while body cells take getAlign; the lowercased names
			// match the alignment rules in STYLE.
			cell.appendClass(column.getTitleAlign().name().toLowerCase());
			cell.appendText(column.getTitle());
		}
		for (Object row : rows) {
			HtmlElement line = table.append(new HtmlElement("tr"));
			for (HtmlColumnConfig column : columns) {
				HtmlElement cell = line.append(new HtmlElement("td"));
				cell.appendClass(column.getAlign().name().toLowerCase());
				cell.appendText(column.getvalue(row));
			}
		}
		return table;
	}

	/**
	 * Whole values lose their decimals, so 18.0 gives 18; others get two decimals in the default
	 * locale, so 2.5 gives 2.50.
	 */
	private static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
	}

	/**
	 * Three decimals with grouping: 1234.5 gives 1,234.500 TND with English separators.
	 */
	private static String money(double value) {
		return String.format("%,.3f TND", value);
	}
}
