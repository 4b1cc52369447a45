/*
 * Keeps the application's dynamic TypeDef objects and their .type files in the dynamic types
 * directory in step, both ways. EMF adapters attached by init write a type to disk when it or the
 * type list changes. A daemon thread reads a WatchService and reloads, appends or removes types
 * when .type files change on disk. To keep their own writes from coming back as file events, batch
 * and per-type saves stop the watcher and scheduleWatchTypeDirectory restarts it a second later,
 * while the static isSaving flag makes the watch loop skip events during a single save.
 * copyDynamicType writes a copy of a type while carrying over its resource IDs.
 */
package dressing.config.persistence;

import dressing.config.WorkspaceConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

import param.Application;
import param.ModelRoot;
import param.TypeDef;
import param.TypeDefElement;
import param.util.ParamResourceImpl;

public class DynamicTypeManager {
	private Thread watchThread;
    /**
     * A new service is made by each startWatching; closing it in stopWatching ends the watch
     * thread's blocking take() with an exception.
     */
    private WatchService watchService;
    /**
     * Volatile because it is written on the caller or timer thread and read by the watch thread;
     * it also keeps startWatching from starting a second thread.
     */
    private volatile boolean running = false;
	private Application application;
	/**
	 * Static, so it is shared by every manager instance; saveDynamicType holds it true while it
	 * writes, and the watch loop skips .type events meanwhile.
	 */
	public static boolean isSaving = false;
	/**
	 * Holds the pending restart of watching; each schedule cancels it and makes a new one, so only
	 * the latest restart is left.
	 */
	private Timer refreshTimer;

	public DynamicTypeManager(Application application) {
		this.application = application;
	}
    /**
     * Order matters: listeners first so later edits are saved, then the delayed watcher start,
     * then a shutdown hook that closes the watch service.
     */
    public void init() {
		attachAutoSaveListener(); // Listener pour ajout d'éléments
		// Surveillance des .type
		scheduleWatchTypeDirectory();

		// Nettoyage à la fermeture
		Runtime.getRuntime().addShutdownHook(new Thread(this::stopWatching));
    }	
	
	/**
	 * Save all modified or created dynamic types to their respective .type files
	 * in the dynamic types directory.
	 */
	public void saveDynamicTypes() {
		// With no type container or an empty list it returns before stopping the watcher, so the
		// current watch keeps running.
		if (getApplication().getTypes() == null || getApplication().getTypes().getTypes().isEmpty()) {
			System.out.println("No dynamic types to save.");
			return;
		}

		 // Arrêter la surveillance avant la sauvegarde          
		this.stopWatching();
          
		for (TypeDef type : getApplication().getTypes().getTypes()) {
			saveDynamicType(type); // utilisation factorisée
		}
		  
        // Relancer la surveillance après la sauvegarde batch 
		scheduleWatchTypeDirectory();

	}

	/**
	 * Saves or updates a single dynamic type into its own .type file.
	 */
	public void saveDynamicType(TypeDef type) {
		if (type == null) return;

		// Set before any file is touched, so events caused by this write are skipped by the watch
		// thread.
		isSaving = true;
		try {
			String dirPath = WorkspaceConfiguration.getDynamicTypesPath();
			File dir = new File(dirPath);
			if (!dir.exists()) dir.mkdirs();

			// Fallback for null key or modelId
			String safeKey = type.getKey() != null ? type.getKey() : "Type";
			// Key Chair with modelId 42 gives Chair_42.type; a null key gives Type_42.type and a
			// null modelId gives Chair_.type.
			String safeModelId = type.getModelId() != null ? type.getModelId().toString() : "";
			String fileName = safeKey + "_" + safeModelId + ".type";
			String fullPath = dirPath + File.separator + fileName;
			File file = new File(fullPath);

			URI uri = URI.createFileURI(file.getAbsolutePath());

			// Taken before the move, because adding the type to the new resource's contents takes
			// it out of its old resource; the old URI is what lets a stale file be removed.
			Resource oldResource = type.eResource();
			Resource resource = ResourceManagers.getIntance().getResource(uri);
			// Clearing first leaves the file with this one type as its only content.
			resource.getContents().clear();
			resource.getContents().add(type);
			resource.save(ResourceManagers.saveOptions);

			System.out.println("✅ Saved dynamic type: " + fileName);

			// ------------------- Suppression de l'ancien fichier -------------------
			if (oldResource != null && !oldResource.getURI().equals(uri)) {
			    URI oldUri = oldResource.getURI();
			    if (oldUri.isFile()) {
			        File oldFile = new File(oldUri.toFileString());
			        try {
			            String dirCanonical = dir.getCanonicalPath();
			            String oldCanonical = oldFile.getCanonicalPath();

			            // The canonical prefix check limits deletion to files inside the dynamic
			            // types directory; the added separator keeps a sibling folder whose name
			            // starts with the same text from matching.
			            if (oldCanonical.startsWith(dirCanonical + File.separator) && oldFile.exists()) {
			            	try {
			                    // A failure here is only logged, and the direct file delete below
			                    // still runs if the file is left.
			                    oldResource.delete(Collections.EMPTY_MAP);
			                } catch (Exception e) {
			                    e.printStackTrace();
			                }
			            	
			                // If the resource delete already removed the file, this counts as
			                // success without a second delete.
			                boolean deleted = !oldFile.exists() || oldFile.delete();
			                if (deleted) {
			                    System.out.println("🗑️ Ancien fichier supprimé : " + oldFile.getName());
			                } else {
			                    System.err.println("⚠️ Impossible de supprimer l'ancien fichier : " + oldFile.getName());
			                }
			            }
			        } catch (IOException e) {
			            System.err.println("⚠️ Erreur lors de la vérification du dossier du type : " + e.getMessage());
			        }
			    }
			}


		} catch (Exception e) {
			System.err.println("❌ Failed to save dynamic type: " + type.getKey());
			e.printStackTrace();
		}
		// The catch above takes every exception, so the flag is cleared after a logged failure as
		// well as after success.
		isSaving = false;
	}

	
	/*
	 * Copy dynamic type in .type file by reference on EObjectElement
	 */
	

	public void copyDynamicTypes() {
		// Copies every TypeDef in every model root's category through copyDynamicType.
		for (ModelRoot root : ResourceManagers.getIntance().getModelroots()) {
			for (TypeDef type : root.getCategorie().getTypedef()) {
				copyDynamicType(type);
			}
		}
		
	}
	
	public void copyDynamicType(TypeDef type) {	
		// EcoreUtil.copy gives a copy outside any resource, so the first save puts it into a
		// resource and leaves no old file to delete.
		TypeDef copy = EcoreUtil.copy(type);
		// sauvegarde du type avec nouvel ID
	    saveDynamicType(copy);

	    // The copy's resource exists only after the save above; both resources are cast to
	    // ParamResourceImpl to reach their ID maps.
	    ParamResourceImpl copyResource =  ((ParamResourceImpl) copy.eResource()) ;
	    ParamResourceImpl typeResource =  ((ParamResourceImpl) type.eResource()) ;
	    
	    // The type's ID goes on first, then each TypeDefElement's ID goes onto the copy's element
	    // with the same key; the second save writes the file with these IDs.
	    setEmfCopyObjectOriginId (type, copy, copyResource, typeResource) ;
	    
	    // Report des IDs d'origine sur les éléments typedefelement
	    for (TypeDefElement element : type.getTypedefelement()) {    	
	    	setEmfCopyObjectOriginId (element, copy.getElement(element.getKey()), copyResource, typeResource) ;
	    }
		// sauvegarde du type avec son ID origin
	    saveDynamicType(copy);
	}
	
	/**
	 * Registers the original's ID for the copy in each ID map of the copy's resource, so lookups
	 * by ID and by object both give the copy; with no ID only attachedHelper runs.
	 */
	public void setEmfCopyObjectOriginId (EObject original, EObject copy, ParamResourceImpl copyResource,
			ParamResourceImpl originalResource ) {
		   String id = originalResource.getID(original) ;
	    	if (id != null) {
	    		copyResource.getIDToEObjectMap().put(id, copy);
	    		copyResource.getEObjectToIDMap().put(copy, id);
	    		copyResource.setID(copy, id);
	    		copyResource.getIntrinsicIDToEObjectMap().put(id, copy);		
 			}

			copyResource.attachedHelper(copy);	
	}
	
	/**
	 * Registers the dynamic types directory for create, modify and delete events and starts one
	 * thread to handle them, unless a watch is already running.
	 */
	private void startWatching() {
		if (running)
			return;
	      try {
	            // If the directory is missing, register throws an IOException, which is only
	            // logged and leaves running false.
	            Path dir = Paths.get(WorkspaceConfiguration.getDynamicTypesPath());
	            watchService = FileSystems.getDefault().newWatchService();

	            dir.register(watchService,
	                    StandardWatchEventKinds.ENTRY_CREATE,
	                    StandardWatchEventKinds.ENTRY_MODIFY,
	                    StandardWatchEventKinds.ENTRY_DELETE);

	            running = true;
	            watchThread = new Thread(() -> {
	                System.out.println("👁️  Surveillance des fichiers .type démarrée dans : " + dir);

	                while (running) {
	                    try {
	                        // Blocks until events arrive; a close from stopWatching ends the wait
	                        // with an exception.
	                        WatchKey key = watchService.take();
	                        for (WatchEvent<?> event : key.pollEvents()) {
	                            WatchEvent.Kind<?> kind = event.kind();
	                            Path changed = (Path) event.context();
	                            // Only names ending in .type, in any letter case, are handled.
	                            if (!changed.toString().toLowerCase().endsWith(".type"))
	                                continue;
	                            
	                            // éviter la boucle sur la sauvegarde interne                               
	                            if(isSaving)
	                            	continue;

	                            File changedFile = dir.resolve(changed).toFile();
	                            

	                            // A deleted file cannot be read back, so its type is removed by
	                            // resource path; a created or modified file is reloaded and
	                            // replaces the type with the same key, or is appended.
	                            if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
	                                removeDynamicTypeByFileName(changedFile.getAbsolutePath());
	                                System.out.println("🗑️ Type supprimé : " + changedFile.getName());
	                            } else {
	                                TypeDef reloaded = ResourceManagers.getIntance()
	                                    .loadDynamicType(changedFile.getAbsolutePath(), false);
	                                if (reloaded != null) {
	                                    replaceOrAddDynamicType(reloaded);
	                                    System.out.println("🔄 Type rechargé : " + changedFile.getName());
	                                }
	                            }
	                        }
	                        // Re-arms the key; without it the directory would send no further
	                        // events.
	                        key.reset();
	                    } catch (InterruptedException ie) {
	                        // Restores the interrupt flag and leaves the loop.
	                        Thread.currentThread().interrupt();
	                        break;
	                    } catch (Exception ex) {
	                        // Other exceptions, the closed-service one included, are printed and
	                        // the loop checks running again.
	                        ex.printStackTrace();
	                    }
	                }

	                System.out.println("👁️  Surveillance des fichiers .type arrêtée.");
	            });

	            // Daemon so the thread does not keep the JVM running at exit.
	            watchThread.setDaemon(true);
	            watchThread.start();

	        } catch (IOException e) {
	            System.err.println("❌ Erreur lors de l'initialisation du WatchService : " + e.getMessage());
	        }
	    }


    public void stopWatching() {
        // Cleared before the close so the thread leaves its loop rather than waiting again.
        running = false;
        try {
            if (watchService != null)
                watchService.close();
        } catch (IOException e) {
        	e.printStackTrace();
		}
    }

	
    /**
     * Watching starts again a second later, when the file events of the saves just made are over.
     */
    public void scheduleWatchTypeDirectory() {
    	// Cancelling drops a pending restart, so rapid saves push the restart to one second after
    	// the last one.
    	if (refreshTimer != null)
    		refreshTimer.cancel();
    	// A daemon timer, so a pending restart does not keep the JVM running.
    	refreshTimer = new Timer(true);
    	refreshTimer.schedule(new TimerTask() {
    		@Override
    		public void run() {
    			startWatching();
    		}
    	}, 1000);
    }

    private void attachAutoSaveListener() {
    	// Without a type container no listener is attached, so nothing is saved automatically.
    	if(this.getApplication().getTypes() == null) return;
    	// The types already there are saved on change too, like those added later.
    	this.getApplication().getTypes().getTypes().forEach(this::addTypeChangeListener);
        this.getApplication().getTypes().eAdapters().add(new AdapterImpl() {
            @Override
            public void notifyChanged(Notification msg) {
                // Any container event other than SET or REMOVE, such as ADD or MOVE, saves every
                // type; leaving out SET and REMOVE means the watcher's own replace or removal of a
                // type does not set off a full save.
                boolean isListModification = msg.getEventType() != Notification.SET 
                                          && msg.getEventType() != Notification.REMOVE;
                if (isListModification) {
                    System.out.println("💾 Auto-saving due to model change...");                     
                    saveDynamicTypes(); // ta méthode de sauvegarde
                }
                // Ajout d’un TypeDef
                if (msg.getEventType() == Notification.ADD 
                        && msg.getNewValue() != null 
                        && msg.getNewValue() instanceof TypeDef) {
                    TypeDef type = (TypeDef) msg.getNewValue();

                    // Ajouter un listener spécifique à cet objet
                    addTypeChangeListener(type);
                }
            }
        });
    }

    
    // Listener par objet
    public void addTypeChangeListener(TypeDef type) {
        // Any change the type itself reports saves just that type, with watching paused and
        // restarted a second later.
        type.eAdapters().add(new AdapterImpl() {
            @Override
            public void notifyChanged(Notification msg) {
                stopWatching();
                saveDynamicType(type); // appelle uniquement pour ce type                                     
                scheduleWatchTypeDirectory();         
            }
        });
    }
    
    private void replaceOrAddDynamicType(TypeDef reloaded) {
        EList<TypeDef> list = getApplication().getTypes().getTypes();
        // Matches by key, so a reloaded file replaces the type in place at the same index; a type
        // with a null key never matches.
        for (int i = 0; i < list.size(); i++) {
            TypeDef existing = list.get(i);
            if (existing.getKey() != null && existing.getKey().equals(reloaded.getKey())) {
                list.set(i, reloaded);
                return;
            }
        }
        list.add(reloaded);
    }

    private void removeDynamicTypeByFileName(String filePath) {
        EList<TypeDef> list = getApplication().getTypes().getTypes();

        list.removeIf(t -> {
            // Compares each type's resource file path with the deleted file's absolute path.
            return filePath.contentEquals(t.eResource().getURI().toFileString());
        });
    }

	public Application getApplication() {
		return application;
	}
	public void setApplication(Application application) {
		this.application = application;
	}
}
