/*
 * Imports a saved .dress archive into the open kitchen. The user picks a file, which is unzipped
 * into a tmp folder under the projects path. Its project.xml and the XML in each subfolder are
 * read, and each design is rebuilt as a 3D design object, moved into the current project with
 * fresh ids, and dropped on the current screen. Reading and building run inside a progress dialog,
 * whose monitor is relabelled for each phase. The folder the file came from is remembered in
 * preferences for the next dialog, and the command is enabled only while a current kitchen exists.
 */
package dressing.handlers;

import com.badlogic.gdx.Gdx;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.io.IOUtilities;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ProjectManager;
import dressing.ui.ZaldaLixMessageDialog;
import dressing.ui.util.ZaldalixProgressMonitorDialog;

import melrorio.Commun.AbstractScreen;
import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.Scene;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

import param.MechanicDesign;
import param.MechanicDressing;
import param.Project;

public class ImportProjectDressingHandler
{
	@Execute
	public void execute(Shell shell)
	{

		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*.dress" });
		// Instance-scope preferences keep the folder between sessions, under the
		// SuperDressingProject child node.
		Preferences preferences = InstanceScope.INSTANCE.getNode("com.dressing");
		// get the project preference node
		Preferences projectpref = preferences.node("SuperDressingProject");
		// The start folder falls back in two steps: first the last import folder (directoryread),
		// then the last Save As folder, then the Desktop under the user's home.
		String defaultpath = projectpref.get("SaveAsdirectory", System.getProperty("user.home") + File.separator + "Desktop");
		String dirpath = projectpref.get("directoryread", defaultpath);
		dialog.setFilterPath(dirpath);
		String filepath = dialog.open();
		// open() returns null when the dialog is cancelled, so in that case nothing is imported
		// and nothing is stored.
		if (filepath != null && !filepath.isEmpty())
		{
			File f = new File(filepath);
			importProject(shell,f,filepath );
			// The remembered folder is the parent of the chosen file, written only after
			// importProject returns. flush persists it, and a store failure is only printed.
			dirpath = f.getParent();
			projectpref.put("directoryread", dirpath);
			try
			{
				projectpref.flush();
			}
			catch (BackingStoreException e)
			{
				e.printStackTrace();
			}
		}

	}

	@CanExecute
	public boolean check()
	{
		// The command is disabled when there is no current kitchen, because the import adds each
		// built design to it.
		if (ProjectManager.getManager().getCurrentKitchen() == null)
		{
			return false;
		}
		return true;
	}

	public void importProject(Shell shell,File file,String filepath)
	{
		ZaldalixProgressMonitorDialog progressmonitor = new ZaldalixProgressMonitorDialog(shell,"Ouverture du projet en cours");

		IRunnableWithProgress operation = new IRunnableWithProgress()
		{

			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
			{

				Date deb = new Date();
				try
				{
					monitor.beginTask("Chargement du projet ", IProgressMonitor.UNKNOWN);

					String projectName = file.getName();
					// Strips the name from the last ".dress" on. "kitchen.dress" gives index 7 and
					// "kitchen". A name that is only ".dress" gives index 0 and is kept whole.
					int indexextension = projectName.lastIndexOf(".dress");
					if(indexextension>0) {
						projectName =projectName.substring(0, indexextension);
						}
					String tmpfolder = WorkspaceConfiguration.getProjectsPath() +File.separator +"tmp";
					File fTmpFolder = new File(tmpfolder);
					// The folder is created with all its parents, then made executable, readable
					// and writable for every user (ownerOnly false). Each result is printed to
					// stderr.
					if(!fTmpFolder.exists()) { //create the folder if it does not exist
					     fTmpFolder.mkdirs();
					     //setting all the permissions
					     System.err.println(fTmpFolder.setExecutable(true));
					     System.err.println(fTmpFolder.setReadable(true));
					     System.err.println(fTmpFolder.setWritable(true,false));
					}
					String path =tmpfolder +File.separator +projectName;
					File f = new File(path);


					// Clears any leftover folder of the same name, such as one kept after a failed
					// import, before unzipping over it.
					if(f.exists())
						IOUtilities.deleteFolder(f);
					//decompression file
					String unzippedFilePath=IOUtilities.UnzipFile(filepath,tmpfolder );
					if(unzippedFilePath != null)
					{
						path = unzippedFilePath;

						projectName = new File(unzippedFilePath).getName();
					}
					System.err.println("exist "+f.exists()+"");
					// A null project means there is no project.xml or no Project root in it, and
					// leads to the damaged-project message below.
					Project project =readProjectfromDisk(path,true);
					if(project != null)
					{
						// Each phase ends the previous task and starts a new one of unknown
						// length, so the dialog changes only its label.
						monitor.done();
						monitor.beginTask("Ouverture du projet: "+projectName, IProgressMonitor.UNKNOWN);
						openProjectDressing(project,path);
						monitor.done();
						monitor.beginTask("Consrtuction des dressings: "+projectName, IProgressMonitor.UNKNOWN);

						// Designs that fail to build are left out, so this list can be shorter
						// than the project's dressings.
						List<DesignObject3D> dressings = buildDressings(project);
						monitor.done();
						monitor.beginTask("Consrtuction des models 3D: "+projectName, IProgressMonitor.UNKNOWN);
						// Each dressing is added to the kitchen model and the project's dressings
						// first, then its 3D object is dropped at the screen centre.
						for(DesignObject3D designObject:dressings)
						{
							ProjectManager.getManager().getCurrentKitchen().addElement(designObject);
							MechanicDesign definition = designObject.getMechanicDesignDefinition();
							// held in project.xml, not in the unzipped file, which is deleted below
							definition.eResource().getContents().remove(definition);
							ProjectManager.getManager().getCurrentProject().getProject().getDressings().add(definition);
							// ids of its own, so that a design imported twice is two designs of the project
							XMLResource projectResource = (XMLResource) definition.eResource();
							projectResource.setID(definition, EcoreUtil.generateUUID());
							// eAllContents walks every nested object, so none of them keeps an id
							// from the archive.
							definition.eAllContents().forEachRemaining(object -> projectResource.setID(object, EcoreUtil.generateUUID()));
							// the 3D object is built and dropped on the libGDX thread
							Gdx.app.postRunnable(() -> {
							//construction 3D;
							WorldObject object = WorldObjectFactory.getFactory().createObjectFromDefinition(designObject);
							//ajouter l'objet 3D dans la scene
							((AbstractScreen) Scene.game.getScreen()).getController().dropActor(object, Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
							});
						}
						monitor.done();
						File tmpFilepath = new File(path);
						// The unzipped folder is removed only here, on success. After a failure it
						// stays until the next import of the same name clears it.
						if(tmpFilepath.exists())
							IOUtilities.deleteFolder(tmpFilepath);

						ZaldaLixMessageDialog.openMessage(MessageDialog.INFORMATION, progressmonitor.getShell() , "Succèes","La projet est ajouter avec succèes");
					}
					else
					{
						ZaldaLixMessageDialog.openMessage(MessageDialog.ERROR, progressmonitor.getShell(), "Projet endommagée ", "La projet selectionner est endommagée ou créer avec la version 1.0\n essayer d'ouvrir avec la version 1.0 \n");
					}
				}
				catch (Exception e)
				{
					// Any exception while reading, building or moving designs ends the import with
					// the error dialog. Designs already added to the kitchen before the failure
					// stay there.
					e.printStackTrace();
					ZaldaLixMessageDialog.openMessage(MessageDialog.ERROR, progressmonitor.getShell(), "Projet endommagée ", "La projet selectionner est endommagée ou créer avec la version 1.0 \n essayer d'ouvrir avec la version 1.0 \n erreur lors de chargement");
				}
				// The elapsed milliseconds are printed on success and on failure alike.
				System.err.println("********time to update****"+(new Date().getTime() -deb.getTime()));
			}
		};

		try
		{
			// Runs forked with cancelling disabled. Exceptions thrown by the dialog's run itself
			// are only printed.
			progressmonitor.run(true, false, operation);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}


	}

	/**
	 * Lire un projet depuis le persistance avec supercadrs
	 *
	 * @param rootDir
	 * @param iscreate:
	 *            si le projet a jamais ete sauvegarder , la ressource doit etre dans un
	 *            ressourceset differente
	 * @return
	 * @throws FileNotFoundException
	 */
	public Project readProjectfromDisk(String rootDir, boolean iscreate) throws FileNotFoundException
	{
		Project project = null;
		File projFile = new File(rootDir + "//project.xml");
		if (projFile != null && projFile.exists())
		{
			// A saved project names the library relative to projects/<its folder>/, where it was
			// saved: it is read as if it stood there.
			URI saved = URI.createFileURI(new File(WorkspaceConfiguration.getProjectsPath() + File.separator
					+ projFile.getParentFile().getName(), "project.xml").getAbsolutePath());
			// Loads into the shared gestion resource set. The URI map redirects reads of the saved
			// location to the unzipped file; for example, tmp/kitchen/project.xml is read as
			// projects/kitchen/project.xml.
			ResourceSet set = ResourceManagers.getIntance().getGestionResourceSet();
			set.getURIConverter().getURIMap().put(saved, URI.createFileURI(projFile.getAbsolutePath()));
			Resource resource = ResourceManagers.getIntance().loadResource(saved, false, set);
			// The mapping is removed right after loading, so it does not redirect later loads from
			// the real projects folder.
			set.getURIConverter().getURIMap().remove(saved);
			if (resource != null && resource.getContents() != null)
			{
				// If there are several Project roots the last one wins. With none, or with no
				// file, null is returned.
				for (Object obj : resource.getContents())
				{
					if (obj instanceof Project)
					{
						project = ((Project) obj);
					}
				}
				return project;
			}
		}
		return project;
	}

	/**
	 * Ouvrir le projet: en lisent les resource existent
	 * 
	 * @param project
	 * @param path
	 */
	public void openProjectDressing(Project project, String path)
	{
		File file = new File(path);
		// Each subfolder of the unzipped project is treated as one dressing, and plain files at
		// the top level are ignored.
		if (file.exists())
		{
			// get only directory
			String[] directories = file.list(new FilenameFilter()
			{
				public boolean accept(File current, String name)
				{
					return new File(current, name).isDirectory();
				}
			});
			for (String directory : directories)
			{
				String rootDir = path + "//" + directory;
				File dressingDir = new File(rootDir);
				File dressingFile = null;
				if (dressingDir.exists())
				{
					File[] files = dressingDir.listFiles();
					if (files != null && files.length > 0)
					{
						for (File entry : files)
						{
							// Takes the first .xml file that listFiles returns. That order is not
							// specified, so a folder with several XML files may yield any of them.
							if (entry.getName() != null && entry.getName().endsWith(".xml"))
							{
								dressingFile = entry;
								break;
							}
						}
					}
					if (dressingFile != null && dressingFile.exists())
					{
						try
						{
							// A dressing that fails to read is printed and skipped. The others are
							// still appended after the dressings the project already holds.
							MechanicDressing dressing = readDressingfromDisk(dressingFile.getAbsolutePath());
							if (dressing != null)
								project.getDressings().add(dressing);
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		// This is only a hint to the JVM to collect garbage.
		System.gc();
	}

	/**
	 * lire une resource existe dans le disque dur:
	 * @param dressingPath:chemin du resource
	 * @return Mechanic Design
	 * @throws FileNotFoundException
	 */
	public MechanicDressing readDressingfromDisk(String dressingPath) throws FileNotFoundException
	{
		MechanicDressing dressing = null;
		File dressingFile = new File(dressingPath);
		if (dressingFile != null && dressingFile.exists())
		{
			Resource resource = ResourceManagers.getIntance().loadResource(URI.createFileURI(dressingFile.getAbsolutePath()), false);
			if (resource != null && resource.getContents() != null)
			{
				// The last MechanicDressing root wins. resolveAll then loads every proxy the
				// resource references, so the design is complete before it is built.
				for (Object obj : resource.getContents())
				{
					if (obj instanceof MechanicDressing)
					{
						dressing = ((MechanicDressing) obj);
					}
				}
				EcoreUtil.resolveAll(resource);
			}
		}

		return dressing;
	}

	/**
	 * Consruction des objets 3D
	 * 
	 * @param project
	 * @return list des dressing 3D qui vont etre construits
	 */
	public List<DesignObject3D> buildDressings(Project project)
	{
		List<DesignObject3D> dressings = new ArrayList<>();

		// A null or empty dressings list yields an empty result.
		if (project.getDressings() != null && !project.getDressings().isEmpty())
		{
			for (MechanicDesign md : project.getDressings())
			{
				try
				{
					// Each design is built in open mode. A failure shows an error dialog with no
					// parent shell, giving the design's name and the message, and skips only that
					// design.
					DesignObject3D designobject = MechanicDesignCreator.getInstance().constructObject(md, MechanicDesignCreator.open);
					// ajouter l'objet 3D au dressing
					dressings.add(designobject);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ZaldaLixMessageDialog.openMessage(MessageDialog.ERROR, null, "un erreur est servenue",
							md.getName() + " : " + e.getMessage());

				}
			}
			return dressings;
		}

		return dressings;

	}

}
